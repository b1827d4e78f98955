/*
 * Opens a nickname edit dialog on click. The dialog is cancelable, filled with the cat's current
 * nickname and tied to the fragment's lifecycle, and on save it passes the new name to the view
 * model's editCatName.
 */
package com.ralnebex.lovestar.modules.cat

import android.view.View
import com.growingio.android.sdk.autoburry.VdsAgent
import com.ralnebex.lovestar.common.widget.dialog.ext.lifecycleOwner
import com.ralnebex.lovestar.modules.cat.dialog.NickNameDialog

class TvNickNameClickListener(private val catFragment: CatFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        // Does nothing if the fragment is no longer attached to a context.
        val context = catFragment.context ?: return
        // Dismisses any dialog left open by an earlier click, so nickNameDialog holds only the
        // latest one.
        catFragment.nickNameDialog?.dismiss()
        val dialog = NickNameDialog(context)
        dialog.setCancelableValue(true)
        dialog.setName(catFragment.catDetails?.informationAboutCat?.nickname)
        dialog.onSaveListener { name -> catFragment.viewModel.editCatName(name) }
        dialog.lifecycleOwner(catFragment)
        dialog.show()
        VdsAgent.showDialog(dialog)
        catFragment.nickNameDialog = dialog
    }
}
