package app.blocks

import android.annotation.SuppressLint
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.articles.BridgeUi
import com.cysanix.bridge.core.domain.models.ContentBlock
import android.text.Spanned
import android.text.util.Linkify
import io.noties.markwon.Markwon
import io.noties.markwon.linkify.LinkifyPlugin
import uk.co.tallevel.fli.palace.R

class TextBlockFactory(val block: ContentBlock.TextBlock) : BlockRenderer<ContentBlock.TextBlock> {

    @SuppressLint("SetJavaScriptEnabled")
    override fun createView(parent: ViewGroup): View {
        if (block.isHtml) {
            val webView = LayoutInflater.from(parent.context)
                .inflate(R.layout.bridge_html_block, parent, false) as WebView
            webView.settings.javaScriptEnabled = true
            webView.isSoundEffectsEnabled = true
            val baseTestUrl = BridgeUi.htmlBaseUrl
            // Null text loads an empty page with no stylesheet; otherwise the raw CSS resource is
            // inlined ahead of the body.
            val html = when (block.text) {
                null -> ""
                else -> buildString {
                    val styles = parent.context.resources.openRawResource(R.raw.bridge_default_css)
                        .bufferedReader().use { it.readText() }
                    appendLine("<html>")
                    appendLine("<head>")
                    appendLine("<style type=\"text/css\">")
                    appendLine(styles)
                    appendLine("</style>")
                    appendLine("</head>")
                    appendLine("<body>")
                    appendLine(block.text)
                    appendLine("</body>")
                    append("</html>")
                }
            }
            // Relative links and resources in the HTML resolve against this base URL.
            webView.loadDataWithBaseURL(baseTestUrl, html, "text/html", Charsets.UTF_8.displayName(), null)
            return webView
        } else {
            val textView = LayoutInflater.from(parent.context)
                .inflate(R.layout.bridge_text_block, parent, false) as TextView
            val context = textView.context
            //the unprocessed block text, used as fallback when rendering yields nothing.
            val rawText: String = block.text.orEmpty()
            // Markwon with its core plugin and web and e-mail links made clickable.
            val markwon = Markwon.builder(context)
                .usePlugin(LinkifyPlugin.create(Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES))
                .build()
            var builder: Spanned = markwon.toMarkdown(rawText)

            // show the raw text when rendering produced nothing
            if (TextUtils.isEmpty(builder) && !TextUtils.isEmpty(rawText)) {
                builder = SpannableStringBuilder(rawText)
            }
            // Plugins see the final text, including the raw fallback, before it is set on the
            // view, as SPANNABLE (Markwon's buffer type) so the plugin pass after it can still
            // change the spans.
            markwon.setParsedMarkdown(textView, builder)
            return textView
        }
    }
}
