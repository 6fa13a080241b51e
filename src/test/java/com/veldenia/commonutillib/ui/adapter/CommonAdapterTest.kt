/*
 * Checks that CommonAdapter copies the list handed to setItems, so clearing the source afterwards
 * leaves the rows in place. removeItem drops an entry by its value, and a tapped row calls
 * onItemClick with its item and adapter position. The list is measured and laid out by hand so the
 * rows are bound before they are read.
 */
package com.veldenia.commonutillib.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldenia.commonutillib.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonAdapterTest {

    @Test
    fun `a list shows its own copy of the items and a tapped row reports its item and position`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clicked = mutableListOf<Pair<String, Int>>()
        val adapter = object : CommonAdapter<String>(R.layout.common_util_item_pop) {
            override fun convert(holder: GsViewHolder, bean: String) {
                holder.setText(R.id.username, bean)
            }

            override fun onItemClick(itemView: View, bean: String, position: Int) {
                clicked += bean to position
            }
        }
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(list)
        // After setItems, the source is cleared and "first" is removed, which leaves the adapter
        // with second and third.
        val source = mutableListOf("first", "second", "third")
        adapter.setItems(source)
        source.clear()
        adapter.removeItem("first")
        // An exact 800 by 800 measure and layout bind the rows at once, without waiting on the
        // activity's own layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 800)

        // Position 1 holds "third", because "first" was removed from the three items.
        val row = list.findViewHolderForAdapterPosition(1) as GsViewHolder
        assertEquals("third", row.getView<TextView>(R.id.username).text.toString())
        row.itemView.performClick()
        // The click reports the item together with its position, which is 1 here.
        assertEquals(listOf("third" to 1), clicked)
    }
}
