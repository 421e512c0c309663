/*
 * Finds the contact whose stored number, with dashes and spaces removed, equals the given phone,
 * and returns its display name and photo URI. A null phone or context, any exception, or no match
 * gives null.
 */
package com.calsalix.ldxxx.call.utils

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract

/**
 * 单个电话号 → 联系人信息 {displayName, photoUri}
 */
object ContactLookup {
    @JvmStatic
    fun findContact(context: Context?, phone: String?): ContactInfo? {
        if (phone == null) return null
        val ctx = context ?: return null
        try {
            val resolver: ContentResolver = ctx.contentResolver ?: return null
            // No selection is passed, so every phone row is read and compared in the loop below.
            val cursor: Cursor? = resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
                ), null, null, null
            )
            cursor?.use { rows ->
                while (rows.moveToNext()) {
                    val numIdx = rows.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    if (numIdx < 0) continue
                    val num = rows.getString(numIdx)
                    // Only the stored number is normalized, so a stored "123-456 7890" matches the
                    // phone "1234567890", but a phone of "123-4567890" matches nothing.
                    if (phone == num?.replace("-", "")?.replace(" ", "")) {
                        val name = rows.getString(
                            rows.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                        )
                        val photo = rows.getString(
                            rows.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)
                        )
                        // The first matching row wins, and a missing name falls back to the phone
                        // itself.
                        return ContactInfo(name ?: phone, photo)
                    }
                }
            }
        } catch (e: Exception) {
            // ignore
        }
        return null
    }

    data class ContactInfo(val displayName: String, val photoUri: String?)
}
