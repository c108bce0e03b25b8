/*
 * Backs a spinner whose entries are drawable resource ids, showing each one as an image in an
 * inflated spinner_item row. getView inflates a row once, keeps a ViewHolder in the row's tag and
 * reuses it when a recycled view comes back. getDropDownView goes through the base class to the
 * same getView. getItemId stores each queried position in selectedPosition, which is only read for
 * logging.
 */
package app.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.lormerio.androidtv.R

class DropDownAdapter(private val ctx: Context, private val list: List<Int>) : BaseAdapter() {

    /**
     * Starts at -1 and only changes when getItemId is called.
     */
    private var selectedPosition: Int = -1

    val inflater =
        ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        Log.d("TAG", "MainActivity getDropDownView ");
        Log.d("TAG", "MainActivity getDropDownView selectedItem: ${selectedPosition} ");

        // BaseAdapter's getDropDownView calls getView, and passing null instead of convertView
        // makes getView inflate a fresh row for every dropdown entry.
        val view = super.getDropDownView(position, null, parent)

        return view
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val viewHolder: ViewHolder

        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only once
        // per inflated row.
        if ( convertView == null ) {
            view = inflater.inflate(R.layout.spinner_item, parent, false)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = view.tag as ViewHolder
        }

        // Each list entry is a drawable resource id, so it goes straight to setImageResource.
        viewHolder.image.setImageResource(list[position])
        return view
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getCount(): Int {
        return list.size
    }

    // Remembers the last position the spinner asked about as the selected one
    override fun getItemId(position: Int): Long {
        selectedPosition = position
        return position.toLong();
    }

    class ViewHolder (row: View?) {
        val image: ImageView

        init {
            // The row must contain an ImageView with id img; a null row or a missing view makes
            // this cast throw.
            image = row?.findViewById<View>(R.id.img) as ImageView
        }
    }
}
