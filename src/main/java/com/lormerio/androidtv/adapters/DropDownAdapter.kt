/*
 * Backs a spinner whose entries are drawable resource IDs, each shown as an image in a row
 * inflated from the spinner_item layout. getView recycles rows through a ViewHolder kept in the
 * view's tag. getDropDownView hands off to BaseAdapter's default, which builds dropdown rows
 * through getView.
 */
package com.lormerio.androidtv.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.lormerio.androidtv.R

class DropDownAdapter(ctx : Context, list : List<Int>) : BaseAdapter() {
    private val inflater: LayoutInflater = ctx.getSystemService("layout_inflater") as LayoutInflater

    private val context : Context = ctx
    /**
     * Stays -1 until getItemId is first called, then holds the position from the latest call,
     * whoever made it; it is only read for logging.
     */
    private var selectedItem = -1
    private val listDrawable : List<Int> = list

    override fun getCount(): Int {
        return listDrawable.size
    }

    override fun getItem(position: Int): Any {
        return listDrawable[position]
    }

    override fun getItemId(position: Int): Long {
        // Side effect: any caller asking for an ID, including the framework, overwrites
        // selectedItem.
        selectedItem = position
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val vh: ViewHolder
        // Fresh rows store their ViewHolder in the tag, so the cast below relies on every
        // convertView having come from this method.
        if (convertView == null) {
            view = inflater.inflate(R.layout.spinner_item, parent, false)
            vh =
                ViewHolder(
                    view
                )
            view.tag = vh

        } else {
            view = convertView
            vh = view.tag as ViewHolder
        }
        vh.img.setImageResource(listDrawable[position])
        return view
    }

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        Log.d("TAG", "MainActivity getDropDownView ")
        Log.d("TAG", "MainActivity getDropDownView selectedItem: ${selectedItem} ")
        // Passing null instead of convertView makes the default path inflate a new row for every
        // dropdown entry, with no reuse.
        val dropDownView: View = super.getDropDownView(position, null, parent)

        return dropDownView
    }

    private class ViewHolder(row: View?) {
        public val img: ImageView

        init {
            // Requires row to hold an ImageView with id img; otherwise the cast throws.
            this.img = row?.findViewById<View>(R.id.img) as ImageView
        }
    }
}
