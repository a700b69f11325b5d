/*
 * Flattens a movie card's grouped staff into one list of employee and role pairs, and each
 * StaffViewHolder binds one pair to its views. setStaff and setItems both rebuild that list and
 * redraw the whole row, so each update replaces everything shown. Rows are inflated with the given
 * context, or with the parent's context when it is null.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import uz.turontelecom.garratix.R
import uz.turontelecom.garratix.core.client.models.movieCardResponse.Employee
import uz.turontelecom.garratix.core.client.models.movieCardResponse.People

/**
 * The movie card's staff row: one item per employee of every People group (post = role), with the
 * photo, the name and the post. A tap passes the Employee to onClick.
 */
class PeopleAdapter(
    private val context: Context?,
    private val onClick: (Any) -> Unit
) : RecyclerView.Adapter<PeopleAdapter.StaffViewHolder>() {

    /**
     * Each row carries its own copy of the group's post, because an employee is shown with the
     * group it came from.
     */
    private val items = ArrayList<Pair<Employee, String>>()

    fun setStaff(people: List<People>?) = setItems(people)

    fun setItems(people: List<People>?) {
        items.clear()
        // Groups are walked in order, and so are their employees. For example, groups Director [A]
        // and Actor [B, C] give the rows (A, Director), (B, Actor), (C, Actor). An employee listed
        // in two groups appears twice, and a null list leaves the row empty.
        people?.forEach { group -> group.employees.forEach { items.add(it to group.post) } }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffViewHolder =
        StaffViewHolder(LayoutInflater.from(context ?: parent.context).inflate(R.layout.item_staff, parent, false))

    override fun onBindViewHolder(holder: StaffViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size

    inner class StaffViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val photo: ImageView = view.findViewById(R.id.staffPhoto)
        private val name: TextView = view.findViewById(R.id.staffName)
        private val post: TextView = view.findViewById(R.id.title)  // the role, the title TitleScrollListener slides

        fun bind(item: Pair<Employee, String>) {
            val employee = item.first
            name.text = employee.fullName
            post.text = item.second
            // Glide binds the load to the ImageView, so a recycled row's pending load is replaced
            // by this one. The placeholder shows until the circle-cropped photo arrives.
            Glide.with(photo).load(employee.photo)
                .apply(RequestOptions().circleCrop().placeholder(R.drawable.placeh_poster))
                .into(photo)
            // The listener is set on every bind because holders are recycled, so a reused row
            // reports its current employee.
            itemView.setOnClickListener { onClick(employee) }
        }
    }
}
