/*
 * A confirmation dialog for unbinding a couple that shows the partner's avatar and hands the
 * confirm click to a callback set through unbindListener. Construction inflates the layout,
 * installs it, loads the avatar and wires both buttons, so a caller only chains unbindListener and
 * showDialog. The avatar is read once from CatDetails.details at construction; if that is null,
 * the image keeps its layout default.
 */
package com.ralnebex.lovestar.common.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ralnebex.lovestar.common.R
import com.ralnebex.lovestar.modules.cat.model.CatDetails

import de.hdodenhof.circleimageview.CircleImageView

class UnbindDialog(context: Context) : Dialog(context, R.style.BindLight) {

    private var rootView: View = LayoutInflater.from(context)
        .inflate(com.ralnebex.lovestar.R.layout.dialog_couple_unbind, null, false)
    /**
     * Read at click time, so a callback set after construction still applies; while null, a
     * confirm click does nothing.
     */
    private var unbind: (() -> Unit)? = null

    /**
     * setContentView must run before initView and setListener, because their findViewById lookups
     * search the installed content view.
     */
    init {
        setContentView(rootView)
        setCancelable(true)
        initView()
        setListener()
    }

    fun unbindListener(callback: () -> Unit): UnbindDialog {
        this.unbind = callback
        return this
    }

    fun showDialog(): UnbindDialog {
        show()
        return this
    }

    private fun initView() {
        val catDetails = CatDetails.details
        if (catDetails != null) {
            Glide.with(context).load(catDetails.coupleBoundInfo.loverAvatar).asBitmap()
                .placeholder(com.ralnebex.lovestar.R.drawable.icon_default_headicon)
                .error(com.ralnebex.lovestar.R.drawable.icon_default_headicon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<CircleImageView>(com.ralnebex.lovestar.R.id.icon_headIcon))
        }
    }

    private fun setListener() {
        // The negative button confirms unbinding, the positive one only closes the dialog
        findViewById<Button>(com.ralnebex.lovestar.R.id.btnDialogNegative).setOnClickListener {
            // The dialog stays open after this, so the callback must dismiss it if the dialog
            // should close.
            unbind?.invoke()
        }
        findViewById<Button>(com.ralnebex.lovestar.R.id.btnDialogPositive).setOnClickListener {
            dismiss()
        }
    }
}
