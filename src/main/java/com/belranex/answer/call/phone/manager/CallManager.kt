/*
 * Keeps one shared registry of telecom Call objects keyed by an id taken from each call, and
 * relays call-state and audio events to registered listeners. addCall stores a call and, when
 * another is already stored, holds one other call through setCallHeld; removeCall drops it by the
 * same id. findCall, disconnectCall and setCallHeld act only on calls added and not yet removed.
 */
package com.belranex.answer.call.phone.manager

import android.content.Context
import android.media.AudioManager
import android.telecom.Call
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.calsalix.ldxxx.MyApplication
import com.calsalix.ldxxx.call.interfaces.BooleanCallback
import com.calsalix.ldxxx.call.interfaces.CallStateChangeListener
import com.calsalix.ldxxx.call.utils.ActivityTracker
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

class CallManager private constructor() {
    companion object{
        /**
         * SYNCHRONIZED mode makes getInstance create one instance even when first called from
         * several threads at once.
         */
        val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            CallManager()
        }

        fun getInstance() = lazyInstance.value
    }

    private var lastNumber:String?=null
    private val calls = ConcurrentHashMap<String,Call>()
    private val listeners = ConcurrentHashMap<String,CopyOnWriteArraySet<CallStateChangeListener>>()
    private val callbacks = lazy { CopyOnWriteArraySet<BooleanCallback>() }

    init {
        val audioManager = MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    fun getCallbacks() = callbacks.value

    @RequiresApi(23)
    fun addCall(call: Call){
        val id = getCallId(call)
        // A null or blank id means the call is never stored, so later lookups for it return
        // nothing.
        if(id.isNullOrBlank()) return
        calls.put(id, call)
        // Only the first other key met is held; ConcurrentHashMap iteration order is not insertion
        // order, so with three calls which one is held is not fixed.
        if(calls.size>1){
            // hold the first other call found
            for (key in calls.keys) {
                if(!TextUtils.equals(key,id)){
                    setCallHeld(key,true)
                    break
                }
            }
        }
        ActivityTracker.getActiveCount()
    }

    /**
     * 反射hide方法，获取callId
     */
    @RequiresApi(23)
    fun getCallId(call: Call):String?{
        // Reflection on the hidden getTelecomCallId; any exception falls back to the handle's
        // scheme-specific part, so "tel:555-12 3" yields "55512 3" and, after stripping, "555123";
        // a missing handle gives "".
        return try {
            Class.forName("android.telecom.Call\$Details")
                .getMethod("getTelecomCallId").invoke(call.details) as String
        }catch (e: Exception){
            call.details?.let {
                var number = ""
                try {
                    val handle = it.handle
                    number = handle.schemeSpecificPart
                } catch (ex: Exception) {
                    number = ""
                }
                number
            }
        }?.replace("-","")?.replace(" ","")?.trim()
    }

    @RequiresApi(23)
    fun removeCall(call: Call){
        val id = getCallId(call)
        if(id.isNullOrBlank()) return
        calls.remove(id)
    }

    fun hasCalls():Boolean = !calls.isNullOrEmpty()

    fun findCall(id: String?):Call?{
        return if(id!=null && calls.containsKey(id)) calls.get(id) else null
    }

    @RequiresApi(23)
    fun disconnectCall(id: String?):Boolean{
        findCall(id)?.let{
            it.disconnect()
            return true
        }
        return false
    }

    /**
     * 保持通话或者取消保持
     */
    @RequiresApi(23)
    fun setCallHeld(id: String?, isHeld:Boolean):Boolean{
        findCall(id)?.let{
            if(isHeld){
                // Returns true whenever the call is found, even if no hold or unhold was sent.
                if(it.state != Call.STATE_HOLDING)it.hold()
            }else{
                if(it.state == Call.STATE_HOLDING)it.unhold()
            }
            return true
        }
        return false
    }

    @RequiresApi(23)
    fun notifyCallListeners(call: Call?, state: Int){
        if(call==null)return
        getCallId(call)?.let{
            if(listeners.containsKey(it)){
                listeners[it]?.let {
                    // Listener sets are keyed by the same id as calls, so an empty set simply
                    // skips notification.
                    if(it.isEmpty())return@let
                    it.forEach {
                        listener->
                        listener?.onCallStateChanged(call,state)
                    }
                }
            }
        }
    }

    fun getLastNumber() = lastNumber

    fun notifyAudioListeners(hasStarted:Boolean){
        getCallbacks().forEach {
            // Each registered callback receives the same flag.
            it?.onResult(hasStarted)
        }
    }
}
