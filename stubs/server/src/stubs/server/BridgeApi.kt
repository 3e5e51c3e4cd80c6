package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The Bridge CMS (com/cysanix/bridge/core/data): articles, feeds, categories, campaigns, polls with votes, forms
 * and theme fonts. Data: bridge.json and fonts/. Answers use the {"data","status"} envelope of NetworkResponse.
 */
internal class BridgeApi(private val backends: Backends) {
    private val server get() = backends.server
    private val store = backends.store
    private val categories = store.list("bridge.json", "categories")
    private val articles = store.list("bridge.json", "articles")
    private val feeds = store.list("bridge.json", "feeds")
    private val campaigns = store.list("bridge.json", "campaigns")
    private val polls = store.list("bridge.json", "polls")
    private val forms = store.list("bridge.json", "forms")

    /** pollId -> voter subject -> option id */
    private val votes = mutableMapOf<String, MutableMap<String, String>>()

    private fun envelope(data: Any?) = mapOf("data" to data, "status" to "success")

    // ---- categories ----

    private fun category(id: String) = categories.firstOrNull { it.id() == id }
    private fun children(id: String) = categories.filter { it.s("parent") == id }
    private fun descendants(id: String): Set<String> = setOf(id) + children(id).flatMap { descendants(it.id()) }

    private fun apiCategory(c: JsonObject, tree: Boolean): JsonObject = json(
        "id" to c.id(), "text" to c.s("text"), "clientId" to c.s("clientId"),
        "i18n" to listOf(mapOf("language" to "en", "text" to c.s("text"))),
        "children" to if (tree) children(c.id()).map { apiCategory(it, true) } else null
    )

    // ---- articles ----

    /** Blocks carry the non-null lists and maps BridgeApiContentBlock declares, at every depth. */
    private fun block(b: JsonObject?): JsonObject? = b?.deepCopy()?.apply {
        if (!has("countries")) add("countries", JsonArray())
        if (!has("appearance")) add("appearance", JsonObject())
        if (!has("isHtml")) addProperty("isHtml", false)
        if (has("children")) add("children", jsonList(objs("children").map { block(it) }))
    }

    private fun isPublished(a: JsonObject) = (a.date("publishDate") ?: 0) <= server.now()

    /** A members-only article is open only to a signed-in user with a membership (tickets.json). */
    private fun apiArticle(a: JsonObject, caller: Principal?): JsonObject {
        val blocked = a.b("membersOnly") && caller?.userId?.let { backends.tickets.isMember(it) } != true
        val cats = a.strs("categories").mapNotNull { category(it) }
        val content = a.objs("content").map { block(it) }
        return a.deepCopy().apply {
            remove("membersOnly")
            put("version", 1)
            put("blocked", blocked)
            put("categories", cats.map { apiCategory(it, false) })
            put("displayCategory", cats.firstOrNull()?.let { apiCategory(it, false) })
            put("source", mapOf("sourceSystem" to "BRIDGE", "sourceSystemId" to a.id()))
            put("url", "$BASE/bridge/articles/${a.s("slug") ?: a.id()}")
            o("heroMedia")?.let { hero -> put("heroMedia", hero.deepCopy().put("content", block(hero.o("content")))) }
            // A blocked (members-only) article keeps only its opening block.
            put("content", if (blocked) content.take(1) else content)
        }
    }

    private fun articlesResponse(list: List<JsonObject>, caller: Principal?): Map<String, Any?> {
        val used = list.flatMap { it.strs("categories") }.distinct().mapNotNull { category(it) }
        return envelope(
            mapOf(
                "articles" to list.map { apiArticle(it, caller) },
                "categories" to used.associate { it.id() to apiCategory(it, false) })
        )
    }

    /** linkedIds in the app's form "system:id1,id2;system2:id3"; AND needs every pair, OR (default) any. */
    private fun linkedMatch(linked: List<JsonObject>, filter: String?, operator: String?): Boolean {
        if (filter.isNullOrBlank()) return true
        val wanted = filter.split(';').filter { it.contains(':') }.flatMap { group ->
            val (system, ids) = group.split(':', limit = 2)
            ids.split(',').filter { it.isNotBlank() }.map { system.trim() to it.trim() }
        }
        val have = linked.map { it.s("sourceSystem") to it.s("sourceSystemId") }.toSet()
        return if (operator.equals("AND", true)) wanted.all { it in have } else wanted.any { it in have }
    }

    private fun sortByDate(list: List<JsonObject>, sort: String?): List<JsonObject> {
        val ascending = sort != null && !sort.startsWith("-") && !sort.endsWith("desc", true)
        val sorted = list.sortedBy { it.date("publishDate") ?: 0 }
        return if (ascending) sorted else sorted.reversed()
    }

    /** Filters by everything the article calls can send (null filters don't narrow). */
    private fun select(
        clientId: String?, categoryIds: List<String>, tags: List<String>, notTags: List<String>,
        linkedIds: String?, operator: String?, language: String?
    ) = articles.filter { a ->
        isPublished(a) &&
            (clientId == null || a.s("clientId") == clientId) &&
            (language == null || a.s("language") == null || a.s("language") == language) &&
            (categoryIds.isEmpty() || categoryIds.flatMap { descendants(it) }.any { it in a.strs("categories") }) &&
            (tags.isEmpty() || tags.any { it in a.strs("tags") }) &&
            notTags.none { it in a.strs("tags") } &&
            linkedMatch(a.objs("linkedIds"), linkedIds, operator)
    }

    fun cmsRoutes(r: Router) {
        r.get("v2/articles") { call ->
            val caller = backends.auth.principal(call)
            val ids = call.qList("articleId")
            val selected = select(
                call.q("clientId"), call.qList("categoryId"), call.qList("tags"), call.qList("notTags"),
                call.q("linkedIds"), call.q("linkedIdsOperator"), call.q("language")
            )
            val list = if (ids.isNotEmpty()) ids.mapNotNull { id -> selected.firstOrNull { it.id() == id } }
            else sortByDate(selected, call.q("sort"))
            // A single-page list comes whole on the first page (page 0); later pages are empty.
            val paged = if (call.qBool("singlePage") == true) list.takeIf { (call.qInt("page") ?: 0) == 0 }.orEmpty()
            else list.page(call.qInt("page"), call.qInt("size") ?: 20)
            call.ok(articlesResponse(paged, caller))
        }
        r.get("v2/articles/grouped") { call ->
            val size = call.qInt("groupSize") ?: 3
            val parent = call.q("categoryId")
            val groups = (if (parent == null) categories.filter { it.s("parent") == null }
            else (children(parent).ifEmpty { listOfNotNull(category(parent) ?: notFound("category $parent")) }))
            val clientId = call.q("clientId")
            call.ok(envelope(mapOf(
                "groups" to groups.map { c ->
                    val list = sortByDate(select(clientId, listOf(c.id()), emptyList(), emptyList(), null, null, null), null)
                    mapOf("category" to apiCategory(c, false), "articles" to list.take(size).map { apiArticle(it, null) })
                },
                "categories" to groups.associate { it.id() to apiCategory(it, false) }
            )))
        }
        r.get("v2/articles/{id}") { call ->
            val article = articles.firstOrNull { (it.id() == call.p("id") || it.s("slug") == call.p("id")) && isPublished(it) }
                ?.takeIf { call.q("clientId") == null || it.s("clientId") == call.q("clientId") }
                ?: notFound("article ${call.p("id")}")
            val caller = backends.auth.principal(call)
            call.ok(envelope(mapOf("article" to apiArticle(article, caller), "categories" to
                article.strs("categories").mapNotNull { category(it) }.associate { it.id() to apiCategory(it, false) })))
        }
        r.get("v1/feeds/{feedId}/execute") { call ->
            val feed = feeds.firstOrNull { it.id() == call.p("feedId") } ?: notFound("feed ${call.p("feedId")}")
            val selected = select(
                feed.s("clientId"), feed.strs("categoryIds"), feed.strs("tags"), feed.strs("notTags"),
                feed.s("linkedIds"), feed.s("linkedIdsOperator"), null
            )
            val list = sortByDate(selected, feed.s("sort")).take(feed.i("limit") ?: Int.MAX_VALUE)
            call.ok(articlesResponse(list.page(call.qInt("page"), call.qInt("size") ?: 20), backends.auth.principal(call)))
        }
        r.get("v2/categories") { call ->
            val tree = call.qBool("tree") ?: false
            val tags = call.qList("tags")
            val list = categories.filter { c ->
                (call.q("clientId") == null || c.s("clientId") == call.q("clientId")) &&
                    (tags.isEmpty() || tags.any { it in c.strs("tags") }) && (!tree || c.s("parent") == null)
            }
            call.ok(envelope(list.map { apiCategory(it, tree) }))
        }
        r.get("v2/categories/{categoryId}") { call ->
            val c = category(call.p("categoryId"))?.takeIf { call.q("clientId") == null || it.s("clientId") == call.q("clientId") }
                ?: notFound("category ${call.p("categoryId")}")
            call.ok(envelope(apiCategory(c, call.qBool("tree") ?: true)))
        }
        campaignRoutes(r)
        r.get("fonts/{name}") { call ->
            val file = store.file("fonts/${call.p("name")}") ?: notFound("font ${call.p("name")}")
            Reply(200, file.readBytes(), "font/ttf")
        }
    }

    /** The web component the form sheet's page loads (bridge_forms_base_url + "js/index.js"). */
    fun formAssetRoutes(r: Router) {
        r.get("js/{file}") { call ->
            val file = store.file("forms/js/${call.p("file")}") ?: notFound("asset ${call.p("file")}")
            Reply(200, file.readBytes(), "application/javascript; charset=utf-8")
        }
    }

    // ---- campaigns ----

    private fun apiCampaign(c: JsonObject) = c.deepCopy().apply {
        listOf("id", "clientId", "validTo", "publishDate", "description", "categories", "language").forEach { remove(it) }
        put("children", c.objs("children").map { block(it) })
        put("campaign", json(
            "id" to c.id(), "validTo" to c.s("validTo"), "publishDate" to c.s("publishDate"), "tags" to c.strs("tags"),
            "categories" to c.strs("categories").mapNotNull { category(it) }.map { apiCategory(it, false) },
            "description" to c.s("description"), "linkedIds" to c.objs("linkedIds")
        ))
    }

    private fun isLive(c: JsonObject): Boolean {
        val now = server.now()
        return (c.date("publishDate") ?: 0) <= now && (c.date("validTo") ?: Long.MAX_VALUE) > now
    }

    fun campaignRoutes(r: Router) {
        r.get("v1/{clientId}/campaigns/content") { call ->
            val tags = call.qList("tags")
            val list = campaigns.filter {
                it.s("clientId") == call.p("clientId") && isLive(it) &&
                    (tags.isEmpty() || tags.any { t -> t in it.strs("tags") }) &&
                    (call.header("Accept-Language") == null || it.s("language") == null ||
                        call.header("Accept-Language")!!.startsWith(it.s("language")!!)) &&
                    linkedMatch(it.objs("linkedIds"), call.q("linkedIds"), call.q("linkedIdsOperator"))
            }
            call.ok(envelope(sortByDate(list, call.q("sort")).map { apiCampaign(it) }))
        }
        r.get("v1/{clientId}/campaigns/content/{campaignId}") { call ->
            val c = campaigns.firstOrNull { it.id() == call.p("campaignId") && it.s("clientId") == call.p("clientId") && isLive(it) }
                ?: notFound("campaign ${call.p("campaignId")}")
            call.ok(envelope(apiCampaign(c)))
        }
    }

    // ---- polls and forms: their services use absolute paths, so they are served from the root ----

    private fun apiPoll(p: JsonObject, caller: Principal?): JsonObject {
        val recorded = votes[p.id()].orEmpty()
        val mine = caller?.let { recorded[it.subject] }
        val options = p.objs("options").map { o ->
            o.deepCopy().apply {
                put("votes", (o.i("votes") ?: 0) + recorded.values.count { it == o.id() })
                put("selected", mine == o.id())
                o.o("postVoteMessage")?.let { m -> put("postVoteMessage", m.deepCopy().put("content", block(m.o("content")))) }
            }
        }
        return p.deepCopy().apply {
            remove("clientId"); remove("tags")
            put("options", options)
            put("votes", options.sumOf { it.i("votes") ?: 0 })
            o("heroMedia")?.let { hero -> put("heroMedia", hero.deepCopy().put("content", block(hero.o("content")))) }
        }
    }

    fun rootRoutes(r: Router) {
        r.get("v2/polls") { call ->
            val caller = backends.auth.principal(call)
            val tags = call.qList("tags")
            val list = polls.filter {
                (call.q("clientId") == null || it.s("clientId") == call.q("clientId")) &&
                    (it.date("publishDate") ?: 0) <= server.now() &&
                    (tags.isEmpty() || tags.any { t -> t in it.strs("tags") }) &&
                    (call.q("type") == null || it.s("type") == call.q("type")) &&
                    linkedMatch(it.objs("linkedIds"), call.q("linkedIds"), null)
            }
            call.ok(envelope(sortByDate(list, null).map { apiPoll(it, caller) }))
        }
        r.get("v2/polls/{pollId}") { call ->
            val poll = polls.firstOrNull { it.id() == call.p("pollId") } ?: notFound("poll ${call.p("pollId")}")
            call.ok(envelope(apiPoll(poll, backends.auth.principal(call))))
        }
        r.post("v1/polls/{pollId}/answer") { call ->
            val poll = polls.firstOrNull { it.id() == call.p("pollId") } ?: notFound("poll ${call.p("pollId")}")
            val caller = backends.auth.principal(call) ?: fail(401, "unauthorized", "voting needs a token")
            val answer = call.json().s("answerId")
            if (poll.objs("options").none { it.id() == answer }) fail(400, "invalid_answer", "no option $answer in this poll")
            val now = server.now()
            if (now < (poll.date("validFrom") ?: 0) || now >= (poll.date("validTo") ?: Long.MAX_VALUE))
                fail(403, "poll_closed", "this poll is not open")
            val pollVotes = votes.getOrPut(poll.id()) { mutableMapOf() }
            if (caller.subject in pollVotes) fail(409, "already_voted", "this account has voted in this poll")
            pollVotes[caller.subject] = answer!!
            call.ok(envelope(apiPoll(poll, caller)))
        }
        r.get("provider/{path}/v1/{clientId}/forms/{formId}") { call ->
            val now = server.now()
            val form = forms.firstOrNull {
                it.id() == call.p("formId") && it.s("clientId") == call.p("clientId") &&
                    (it.date("publishFrom") ?: 0) <= now && (it.date("publishTo") ?: Long.MAX_VALUE) > now
            } ?: notFound("form ${call.p("formId")}")
            call.ok(envelope(form.deepCopy().apply {
                remove("clientId")
                o("heroMedia")?.let { hero -> put("heroMedia", hero.deepCopy().put("content", block(hero.o("content")))) }
            }))
        }
    }
}
