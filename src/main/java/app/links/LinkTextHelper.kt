/*
 * Turns plain text in a TextView into styled, clickable link text. Builder collects the text, the
 * TextView, the patterns, the color, the underline flag, the click listener and an optional
 * movement method through chained setters, and render() hands them to the rendering logic. Each
 * matched range gets a ClickableSpan subclass that sets its own color and underline and reports
 * clicks to the listener. setDataLinks and findLinkRanges read none of the Builder's fields and
 * work only on their arguments.
 */
package app.links

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.linkclick.LinkClickListener
import app.linkclick.LinkMovementFactory
import java.util.regex.Pattern

class LinkTextHelper {
    /**
     * Every setter stores one value and returns the same Builder, so calls can be chained in any
     * order before render().
     */
    class Builder {
        //全部内容
        private lateinit var content: String

        //正则表达式链接列表
        private var links: List<String> = ArrayList()

        //颜色
        private var color: Int = Color.BLACK

        //链接规则对，例如[链接,#xxxxxx]
        private var colorLinks: List<Pair<String, Int>> = ArrayList()

        //TextView
        private lateinit var textView: TextView
        /**
         * When this stays null, rendering falls back to the movement method built by
         * LinkMovementFactory.
         */
        private var movementMethod: LinkMovementMethod? = null
        private var showUnderLine: Boolean = false
        /**
         * Like content and textView, this must be set before render(), because reading an unset
         * lateinit property throws UninitializedPropertyAccessException.
         */
        private lateinit var linkClickListener: LinkClickListener
        fun render() {
            render(
                textView,
                content,
                links,
                color,
                showUnderLine,
                linkClickListener,
                movementMethod,
                colorLinks
            )
        }

        /**
         * Marks only the first literal occurrence of each key in gray, because indexOf does not
         * use regex. For example, buffer "name: Tom, Tom" with key "Tom" gets one span over [6,9).
         * An entry is skipped when either its key or its value is empty, and the value is not used
         * in any other way.
         */
        fun setDataLinks(
            textView: TextView,
            datas: HashMap<String, String>,
            buffer: String) {
            val spannable = SpannableString(buffer)
            for ((key, value) in datas) {
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    val start = buffer.indexOf(key)
                    if (start < 0) continue
                    spannable.setSpan(
                        GrayLinkSpan(),
                        start,
                        start + key.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            textView.text = spannable
            // A TextView passes taps to ClickableSpans only through a movement method, so without
            // this line the spans would show but never respond.
            textView.movementMethod = LinkMovementFactory().create()
        }

        /**
         * 应用正则表达式拼写的链接列表
         */
        fun applyRegexLinks(
            textView: TextView,
            content: String,
            links: List<String>,
            color: Int,
            showUnderLine: Boolean,
            linkClickListener: LinkClickListener?,
            movementMethod: LinkMovementMethod?) {
            val spanableString = SpannableString(content)
            for (link in links) {
                if (TextUtils.isEmpty(link)) continue
                // Each entry is compiled as a regex on every call, so a malformed pattern throws
                // PatternSyntaxException.
                val p = Pattern.compile(link)
                val m = p.matcher(content)
                // Every match gets its own span. For example, content "see a1 and a2" with pattern
                // "a\\d" marks [4,6) and [11,13), and both spans report the pattern string rather
                // than the matched text.
                while (m.find()) {
                    spanableString.setSpan(
                        LinkSpan(
                            linkClickListener,
                            link,
                            color,
                            showUnderLine
                        ),
                        m.start(),
                        m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            textView.text = spanableString
            // A movement method passed in by the caller takes the place of the factory default.
            if (movementMethod != null) {
                textView.movementMethod = movementMethod
            } else {
                textView.movementMethod = LinkMovementFactory().create()
            }
        }

        /**
         * 应用匹配对规则的链接列表
         */
        fun applyColorLinks(
            textView: TextView,
            content: String,
            colorLinks: List<Pair<String, Int>>,
            showUnderLine: Boolean,
            linkClickListener: LinkClickListener?,
            movementMethod: LinkMovementMethod?) {
            val spanableString = SpannableString(content)
            for (pair in colorLinks) {
                // An empty regex would match an empty range at every position, so empty patterns
                // are skipped.
                if (TextUtils.isEmpty(pair.first)) continue
                val p = Pattern.compile(pair.first)
                val m = p.matcher(content)
                // Each match takes its color from pair.second, so different patterns can show
                // different colors in the same text.
                while (m.find()) {
                    spanableString.setSpan(
                        PairLinkSpan(
                            linkClickListener,
                            pair,
                            showUnderLine
                        ),
                        m.start(),
                        m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            textView.text = spanableString
            if (movementMethod != null) {
                textView.movementMethod = movementMethod
            } else {
                textView.movementMethod = LinkMovementFactory().create()
            }
        }


        /**
         * 拼接规则
         */
        fun render(
            textView: TextView?,
            content: String,
            links: List<String>?,
            color: Int,
            showUnderLine: Boolean,
            linkClickListener: LinkClickListener,
            movementMethod: LinkMovementMethod?,
            colorLinks: List<Pair<String, Int>>?
        ) {
            // Both render overloads fail right away on a missing TextView, before any text is
            // touched.
            textView ?: throw IllegalStateException("the TextView must not null")
            // When there are no rules, the raw content is set and the view's movement method is
            // left as it was.
            if (links.isNullOrEmpty() && colorLinks.isNullOrEmpty()) {
                textView.text = content
                return
            }
            // A non-empty colorLinks list wins, and in that case links and color are ignored
            // entirely.
            if (! colorLinks.isNullOrEmpty()) {
                applyColorLinks(textView, content, colorLinks, showUnderLine, linkClickListener, movementMethod)
            } else if (! links.isNullOrEmpty()) {
                applyRegexLinks(textView, content, links, color, showUnderLine, linkClickListener, movementMethod)
            }
        }

        /**
         * 设置规则对
         */
        fun setColorLinks(links: List<Pair<String, Int>>): Builder {
            this.colorLinks = links
            return this
        }

        /**
         * 返回简单的高亮部分的正则表达式链接
         */
        fun findLinkRanges(
            content: String?,
            keywords: List<String>)
                : ArrayList<Pair<Int, Int>> {
            // Returns only the first match of each keyword and attaches no spans. For example,
            // "see a1 and a2" with ["a\\d"] gives [(4,6)], and null content gives an empty list.
            val ranges = ArrayList<Pair<Int, Int>>()
            if (content == null) return ranges
            for (keyword in keywords) {
                if (keyword == "") continue
                val p = Pattern.compile(keyword)
                val m = p.matcher(content)
                if (!m.find()) continue
                val start = m.start()
                val end = m.end()
                val range = Pair(start, end)
                ranges.add(range)
            }
            return ranges
        }

        fun setColor(color: Int): Builder {
            this.color = color
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        /**
         * Replaces any earlier list with a list holding only this one pattern.
         */
        fun setLink(link: String): Builder {
            return setLinksArray(arrayOf(link))
        }

        fun setLinks(links: List<String>): Builder {
            this.links = links
            return this
        }

        fun setLinksArray(links: Array<String>): Builder {
            return setLinks(links.asList())
        }

        fun setLinkClickListener(listener: LinkClickListener): Builder {
            linkClickListener = listener
            return this
        }

        fun setMovementMethod(method: LinkMovementMethod): Builder {
            movementMethod = method
            return this
        }

        fun setShowUnderLine(shouldShowUnderLine: Boolean): Builder {
            showUnderLine = shouldShowUnderLine
            return this
        }

        fun setTextView(textView: TextView): Builder {
            this.textView = textView
            return this
        }

        /**
         * onClick sends the listener the pattern that produced this span, not the text that was
         * tapped.
         */
        class LinkSpan
        internal constructor(
            private val linkClickListener: LinkClickListener?,
            private val link: String,
            private val color: Int,
            private val showUnderLine: Boolean) : ClickableSpan() {
            override fun onClick(widget: View) {
                if (linkClickListener != null) {
                    linkClickListener.onLinkClick(widget, link)
                }
            }

            // Sets only the color and the underline, so other link styling from ClickableSpan's
            // default is not applied.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = showUnderLine
            }
        }

        /**
         * Same as LinkSpan, except the color comes from the pair and the click reports the pair's
         * pattern.
         */
        class PairLinkSpan internal constructor(
            private val linkClickListener: LinkClickListener?,
            private val pair: Pair<String, Int>,
            private val showUnderLine: Boolean)
            : ClickableSpan() {
            override fun onClick(widget: View) {
                if (linkClickListener != null) {
                    linkClickListener.onLinkClick(widget, pair.first)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = pair.second
                ds.isUnderlineText = showUnderLine
            }
        }

        /**
         * Draws gray text with no underline, and a tap on it calls the listener of no one.
         */
        class GrayLinkSpan internal constructor(): ClickableSpan() {
            override fun onClick(widget: View) {

            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.GRAY
                ds.isUnderlineText = false
            }
        }
    }
}
