/*
 * Drawer popup listing a recording's events and passing taps to a handler. Values set before the
 * view exists are held in fields and handed to the adapter in onCreate.
 */
package com.bravalin.insaitc3.view.dialog.eventList

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bravalin.insaitc3.R
import com.bravalin.insaitc3.db.entity.EventEntity
import com.lxj.xpopup.core.DrawerPopupView

/**
 * Drawer listing the events of a recording. Data and click handler may be set before the popup is
 * created; later calls refresh the list.
 */
class EventListPopup(context: Context) : DrawerPopupView(context) {

    /**
     * Kept so that onCreate can give the adapter data that was set before the view existed.
     */
    private var events = ArrayList<EventEntity>()
    private var onClick: ((event: EventEntity, position: Int) -> Unit)? = null
    /**
     * Null until onCreate; from then on setupData and setupClick also push their values to it.
     */
    private var adapter: EventListAdapter? = null

    override fun onCreate() {
        super.onCreate()
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Receives the handler stored so far; one set later reaches the adapter through its
        // onClick.
        adapter = EventListAdapter(context, onClick).also {
            recyclerView.adapter = it
            it.updateData(events)
        }
    }

    fun setupData(events: ArrayList<EventEntity>) {
        this.events = events
        adapter?.updateData(events)
    }

    fun setupClick(onClick: (event: EventEntity, position: Int) -> Unit) {
        this.onClick = onClick
        adapter?.onClick = onClick
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_event_list
    }
}
