/*
 * Looks up a phone number's carrier and location with libphonenumber's offline data, naming both
 * in Chinese.
 */
package com.calsalix.ldxxx.call.utils

import android.content.Context
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder
import java.util.Locale

/**
 * 号码 → 运营商、归属地（libphonenumber 的 carrier 与 geocoder 离线数据）
 */
object PhoneInfoHelper {

    fun getCarrier(phone: String): String {
        // The carrier lookup always parses with country code 86, so numbers are read as region
        // "CN".
        return PhoneNumberToCarrierMapper.getInstance().getNameForNumber(parse(phone, 86), Locale.CHINA)
    }

    fun getLocation(context: Context?, phone: String, countryCode: Int): String {
        return PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(parse(phone, countryCode), Locale.CHINA)
    }

    /**
     * Turns the country code into a region (86 gives "CN") before parsing. A NumberParseException
     * for bad input is not caught here and reaches the caller.
     */
    private fun parse(phone: String, countryCode: Int) =
        PhoneNumberUtil.getInstance().parse(phone, PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(countryCode))
}
