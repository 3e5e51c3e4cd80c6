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
import java.util.Collections
import java.util.Objects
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
            val bufferType: TextView.BufferType = TextView.BufferType.SPANNABLE
            //the unprocessed block text, used as fallback when rendering yields nothing.
            val rawText: String = block.text.orEmpty()

            val pluginsBuilder: MutableList<sa.f_2> = ArrayList<sa.f_2>(3)
            pluginsBuilder.add(ta.p_2())
            pluginsBuilder.add(ya.a_2(3, false))

            // Cannot fail with the two plugins added above; guards against the list being emptied.
            check(!pluginsBuilder.isEmpty()) { "No plugins were added to this builder. Use #usePlugin method to add them" }
            val pluginRegistry = sa.l_2(pluginsBuilder)
            for (p in pluginsBuilder) {
                pluginRegistry.a(p)
            }

            val builtPlugins: List<sa.f_2> = pluginRegistry.b
            val componentBuilder = zd.d_2()
            val density = context.resources.displayMetrics.density

            // theme sizes are given in dp and converted to pixels
            val themeBuilder = ta.r_2.a_2()
            themeBuilder.d = (8 * density + 0.5f).toInt()
            themeBuilder.a = (24 * density + 0.5f).toInt()
            // Sizes round to the nearest pixel; at density 2.75, 4dp gives (11 + 0.5) truncated to
            // 11px and 1dp gives 3px.
            val fourDp = (4 * density + 0.5f).toInt()
            themeBuilder.b = fourDp
            val oneDp = (1 * density + 0.5f).toInt()
            themeBuilder.c = oneDp
            themeBuilder.e = oneDp
            themeBuilder.f = fourDp

            val configBuilder = sa.e_2.b_2()
            val visitorBuilder = sa.j_2.a_2()
            val factoryRegistryBuilder = sa.h_2.a_2()
            // Every plugin configures every builder before any of them is built, so the builders
            // see all plugins' contributions.
            for (plugin in builtPlugins) {
                plugin.k(componentBuilder)
                plugin.j(themeBuilder)
                plugin.e(configBuilder)
                plugin.d(visitorBuilder)
                plugin.b(factoryRegistryBuilder)
            }

            val theme = ta.r_2(themeBuilder)
            val spanFactories = sa.h_2(Collections.unmodifiableMap(factoryRegistryBuilder.a))
            configBuilder.a = theme
            configBuilder.g = spanFactories
            // fill in defaults for everything the plugins left unset
            if (configBuilder.b == null) {
                configBuilder.b = wa.a_2()
            }
            if (configBuilder.c == null) {
                configBuilder.c = p4.d_2(2)
            }
            if (configBuilder.d == null) {
                configBuilder.d = sa.d_2()
            }
            if (configBuilder.e == null) {
                configBuilder.e = xa.a_2.b_2(null)
            }
            if (configBuilder.f == null) {
                configBuilder.f = wa.c_2()
            }
            val configuration = sa.e_2(configBuilder, null)

            val blockFactories = ArrayList<ae.d_2?>()
            blockFactories.addAll(componentBuilder.a)
            // Each enabled core block type is mapped to its built-in factory after the
            // plugin-supplied ones.
            for (type in componentBuilder.d as Set<Class<*>>) {
                blockFactories.add(vd.g_2.q[type])
            }
            val inlineParserFactory = zd.c_2(componentBuilder)
            val postProcessors: List<zd.e_2> = componentBuilder.c
            val delimiterProcessors: List<be.a_2> = componentBuilder.b
            // built once up front so invalid delimiter processors fail early
            vd.l_2(m1.k_2(delimiterProcessors, Collections.emptyMap()))

            val plugins = Collections.unmodifiableList(builtPlugins)
            // Each plugin receives the text returned by the one before it, so plugin order decides
            // what the parser sees.
            var processedText: String? = rawText
            for (plugin in plugins) {
                processedText = plugin.a(processedText)
            }
            // Any plugin may return null from its text step; that fails here instead of later in
            // the parser.
            Objects.requireNonNull(processedText, "input must not be null")
            val input: String = processedText!!

            val documentParser = vd.g_2(blockFactories, inlineParserFactory, delimiterProcessors)

            // feed the input line by line, treating \n, \r and \r\n as line breaks
            var lineStart = 0
            var lineBreak = input.indexOfAny(charArrayOf('\n', '\r'), lineStart)
            while (lineBreak != -1) {
                documentParser.i(input.substring(lineStart, lineBreak))
                lineStart = lineBreak + 1
                // A \r followed by \n is one break, so the \n is skipped instead of producing an
                // extra empty line.
                if (lineStart < input.length && input[lineBreak] == '\r' && input[lineStart] == '\n') {
                    lineStart = lineBreak + 2
                }
                lineBreak = input.indexOfAny(charArrayOf('\n', '\r'), lineStart)
            }
            // A trailing line break leaves lineStart at the end, so no empty final line is fed; an
            // empty input feeds no lines at all.
            if (input.length > 0 && (lineStart == 0 || lineStart < input.length)) {
                documentParser.i(input.substring(lineStart))
            }
            // Finalization must come before inline parsing, since the inline parser is built from
            // what the document parser collected.
            documentParser.f(documentParser.n)

            val inlineParser = vd.l_2(m1.k_2(documentParser.k, documentParser.m))
            Objects.requireNonNull(documentParser.j as zd.c_2?)
            for (blockParser in documentParser.o) {
                blockParser.e(inlineParser)
            }

            var document: yd.r_2 = documentParser.l.a
            for (postProcessor in postProcessors) {
                document = postProcessor.a(document)
            }

            for (plugin in plugins) {
                plugin.g(document)
            }
            val visitor = sa.j_2(
                configuration,
                h.m_2(12),
                sa.n_2(),
                Collections.unmodifiableMap(visitorBuilder.a),
                sa.b_2()
            )
            // The visitor writes text and spans into its builder; plugins get the filled visitor
            // only after the walk.
            document.a(visitor)
            for (plugin in plugins) {
                plugin.f(document, visitor)
            }

            val spannableBuilder = visitor.c
            Objects.requireNonNull(spannableBuilder)
            var builder: SpannableStringBuilder = sa.n_2.b_2(spannableBuilder.a)
            for (span in spannableBuilder.b) {
                builder.setSpan(span.a, span.b, span.c, span.d)
            }

            // show the raw text when rendering produced nothing
            if (TextUtils.isEmpty(builder) && !TextUtils.isEmpty(rawText)) {
                builder = SpannableStringBuilder(rawText)
            }
            // Plugins see the final text, including the raw fallback, before it is set on the
            // view.
            for (plugin in plugins) {
                plugin.i(textView, builder)
            }
            // SPANNABLE keeps the text mutable for spans so the later plugin pass on the view can
            // still change them.
            textView.setText(builder, bufferType)
            for (plugin in plugins) {
                plugin.h(textView)
            }
            return textView
        }
    }
}
