package com.belranex.answer.view

import android.content.Context
import android.widget.PopupWindow

/**
 * The popup of an opened red envelope.
 */
class MainOpenRedPopupWindow(context: Context) : PopupWindow(context)
