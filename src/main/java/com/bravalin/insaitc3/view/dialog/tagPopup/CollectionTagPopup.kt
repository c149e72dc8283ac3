package com.bravalin.insaitc3.view.dialog.tagPopup

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.db.entity.TagEntity
import com.bravalin.insaitlib.ext.clickNoRepeat
import com.lxj.xpopup.core.DrawerPopupView

/**
 * Drawer listing every tag with the file's tags marked. TagSelectAdapter keeps the limit of four
 * and reports only real changes, which go to the listener. Data may be set before the popup is
 * created; later calls refresh the list.
 */
class CollectionTagPopup(context: Context) : DrawerPopupView(context) {

    interface CollectionTagListener {
        fun onAddNewTag()
        fun onAddSelected(tag: TagEntity)
        fun onDeleteSelected(tag: TagEntity)
    }

    private var allTags = ArrayList<TagEntity>()
    private var selectedTags = ArrayList<TagEntity>()
    private var listener: CollectionTagListener? = null
    private var adapter: TagSelectAdapter? = null

    override fun onCreate() {
        super.onCreate()
        val addTagBtn: View = findViewById(R.id.addTagBtn)
        addTagBtn.clickNoRepeat {
            listener?.onAddNewTag()
        }
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = TagSelectAdapter(context) { tag, _ ->
            if (tag.isSelected) {
                listener?.onAddSelected(tag.entity)
            } else {
                listener?.onDeleteSelected(tag.entity)
            }
        }.also {
            recyclerView.adapter = it
            it.updateData(allTags, selectedTags)
        }
    }

    fun setupData(all: ArrayList<TagEntity>, selected: ArrayList<TagEntity>) {
        allTags = all
        selectedTags = selected
        adapter?.updateData(all, selected)
    }

    fun setupListener(listener: CollectionTagListener) {
        this.listener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_collection_tag
    }
}
