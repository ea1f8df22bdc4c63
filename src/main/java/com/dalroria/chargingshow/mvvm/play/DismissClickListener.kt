/*
 * Closes whichever dialog it is attached to, for any button; one shared stateless instance.
 */
package com.dalroria.chargingshow.mvvm.play

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
