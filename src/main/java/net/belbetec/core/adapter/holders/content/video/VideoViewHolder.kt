/*
 * Binds a video row. On top of the shared length, title and poster, it shows a grouped view count
 * and an upload date. Taps report position, link and title to the shared OnItemClickListener. The
 * class is open and exposes uploadDateText to subclasses.
 */
package net.belbetec.core.adapter.holders.content.video

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.net.lib_play365.R

import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import net.belbetec.core.adapter.holders.base.OnItemClickListener
import net.belbetec.core.adapter.holders.content.ContentViewHolder
import net.belbetec.core.adapter.model.content.BaseVideoViewModel

open class VideoViewHolder<T: BaseVideoViewModel>(parent: View, private val clickListener: OnItemClickListener):
    ContentViewHolder<T>(parent) {

    override val videoLengthText: TextView = find(R.id.videoLengthTextView)
    override val title: TextView = find(R.id.titleTextView)
    override val posterImage: ImageView = find(R.id.posterImageView)

    private val viewCountText: TextView = find(R.id.viewsNumberTextView)
    protected val uploadDateText: TextView = find(R.id.uploadTimeTextView)

    override fun bind(model: T) {
        super.bind(model)

        viewCountText.text = convertViews(model.views)
        uploadDateText.text = convertAddedAtDate(model.addedAt)
        videoLengthText.text = DateUtils.formatElapsedTime(model.videoLength)

        itemView.setOnClickListener {
            clickListener.onItemClick(adapterPosition, model.link, model.title)
        }
    }

    /**
     * German number formatting groups digits with dots whatever the device locale, so 1234567
     * views shows as 1.234.567.
     */
    private fun convertViews(count: Long): String {
        return NumberFormat.getNumberInstance(Locale.GERMAN).format(count)
    }

    /**
     * Null or blank input comes back unchanged. A parsable yyyy-MM-dd HH:mm:ss string less than
     * one full day old gives the localized today word; otherwise it gives a dd MMMM yyyy date.
     * Input that cannot be parsed comes back as is, after its stack trace is printed.
     */
    private fun convertAddedAtDate(date: String?): String? {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        try {
            return if (date != null && !date.isBlank()) {
                val parsedDate = sdf.parse(date)
                val currentDate = Calendar.getInstance().time
                val dif = currentDate.time - parsedDate.time
                // The conversion truncates, so today means within 24 hours, not the same calendar
                // day. An upload at 23:00 viewed at 09:00 the next morning is 10 hours old, gives
                // 0 days and shows as today.
                val days = TimeUnit.DAYS.convert(dif, TimeUnit.MILLISECONDS)
                if (days == 0L) itemView.resources.getString(R.string.today_word) else SimpleDateFormat("dd MMMM yyyy").format(parsedDate)
            } else {
                date
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }
}
