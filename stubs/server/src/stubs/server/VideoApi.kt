/*
 * Serves made-up answers for the app's video endpoints from the video.json document: an item is
 * shown to feeds, search, sessions and club lists only while server.now() lies in its
 * releaseFrom–releaseTo window, a stream counts as live from its startDate up to its endDate, and
 * each playback session is a JWT signed here with a four-hour expiry and the viewer's subject, or
 * "guest".
 */
package stubs.server

import com.google.gson.JsonObject

/**
 * Video backends. Data: video.json. CysaDex search and feeds (both the video2 and the older stream SDK models: the
 * answer carries both spellings of the renamed keys), live streams and their is-live URLs, playback sessions (free
 * entries for anyone, paid ones only for a signed-in user with the "paid" entitlement), the older stream video and
 * coverage services, the DRM blacklist check and the YouTube list.
 */
internal class VideoApi(private val backends: Backends) {
    private val server get() = backends.server
    private val doc = backends.store.doc("video.json")
    private val items = doc.objs("items")
    private val streams = doc.objs("liveStreams")

    private fun released(v: JsonObject): Boolean {
        val now = server.now()
        return (v.date("releaseFrom") ?: 0) <= now && (v.date("releaseTo") ?: Long.MAX_VALUE) > now
    }

    private fun isLive(s: JsonObject): Boolean {
        val now = server.now()
        return s.date("startDate")!! <= now && now < s.date("endDate")!!
    }

    // ---- CysaDex ----

    private fun apiItem(v: JsonObject) = json(
        "id" to v.id(),
        "mediaData" to json(
            "mediaType" to (v.s("mediaType") ?: "video"), "entryId" to v.s("entryId"), "entryStatus" to "ready",
            "thumbnailUrl" to "$BASE/img/thumb-${v.id()}.png?width=480"
        ),
        "metaData" to json(
            "VideoDuration" to v.i("duration"), "SysEntryEntitlements" to if (v.b("paid")) listOf("paid") else emptyList(),
            "body" to v.s("body"), "categories" to v.strs("categories"), "category" to v.strs("categories"),
            "title" to v.s("title"), "tags" to v.strs("tags"), "fixture" to v.s("fixture")
        ),
        "publicationData" to json(
            "createdAt" to v.s("createdAt"), "updatedAt" to v.s("createdAt"), "released" to released(v),
            "releaseFrom" to v.s("releaseFrom"), "releasedFrom" to v.s("releaseFrom"),
            "releaseTo" to v.s("releaseTo"), "releasedTo" to v.s("releaseTo")
        )
    )

    private fun feedMembers(feed: JsonObject) = items.filter { v ->
        feed.strs("tags").any { it in v.strs("tags") } || feed.strs("categories").any { it in v.strs("categories") }
    }

    /** "(field:value)" clauses and bare words, all of which must hold; a bare word may also name a feed. */
    private fun matches(v: JsonObject, query: String?): Boolean {
        if (query.isNullOrBlank()) return true
        val clause = Regex("""\(\s*([\w.]+)\s*:\s*([^)]*)\)""")
        val fields = clause.findAll(query).all { m ->
            val (field, raw) = m.destructured
            val value = raw.trim().trim('"')
            when (field) {
                "metaData.categories", "metaData.category" -> v.strs("categories").any { it.equals(value, true) }
                "metaData.tags" -> v.strs("tags").any { it.equals(value, true) }
                "metaData.title" -> v.s("title").orEmpty().contains(value, true)
                "metaData.fixture" -> v.s("fixture") == value
                "id" -> v.id() == value
                "mediaData.entryId" -> v.s("entryId") == value
                "mediaData.mediaType" -> (v.s("mediaType") ?: "video") == value
                "metaData.SysEntryEntitlements" -> v.b("paid") == (value == "paid")
                else -> fail(400, "invalid_query", "unknown search field $field")
            }
        }
        val words = clause.replace(query, " ").split(Regex("\\s+")).filter { it.isNotBlank() && it != "AND" }
        return fields && words.all { w ->
            doc.objs("feeds").firstOrNull { it.id() == w }?.let { v in feedMembers(it) }
                ?: (v.s("title").orEmpty().contains(w, true) || v.s("body").orEmpty().contains(w, true) ||
                    v.strs("tags").any { it.equals(w, true) } || v.strs("categories").any { it.equals(w, true) })
        }
    }

    private fun sorted(list: List<JsonObject>, sortBy: String?, order: String?): List<JsonObject> {
        val ascending = order.equals("asc", true)
        val sorted = when (sortBy ?: "publicationData.releaseFrom") {
            "publicationData.releaseFrom", "publicationData.createdAt" -> list.sortedBy { it.date("releaseFrom") ?: 0 }
            "metaData.title" -> list.sortedBy { it.s("title") }
            "metaData.VideoDuration" -> list.sortedBy { it.i("duration") ?: 0 }
            else -> fail(400, "invalid_query", "can't sort by $sortBy")
        }
        return if (ascending) sorted else sorted.reversed()
    }

    /** pageIndex counts from 0, as the app's first request asks for page 0. */
    private fun feedPage(call: Call, list: List<JsonObject>): Map<String, Any> {
        val size = (call.qInt("pageSize") ?: 20).coerceIn(1, 100)
        val index = call.qInt("pageIndex") ?: 0
        val page = list.page(index, size)
        return mapOf(
            "itemData" to page.map { apiItem(it) },
            "pagingData" to mapOf(
                "totalCount" to list.size, "itemCount" to page.size, "itemCound" to page.size,
                "pageCount" to (list.size + size - 1) / size, "pageSize" to size, "pageIndex" to index
            )
        )
    }

    fun cysaDexRoutes(r: Router) {
        val feed = { call: Call ->
            val f = doc.objs("feeds").firstOrNull { it.id() == call.p("feedId") } ?: notFound("feed ${call.p("feedId")}")
            call.ok(feedPage(call, sorted(feedMembers(f).filter { released(it) }, null, null)))
        }
        val search = { call: Call ->
            val found = items.filter { released(it) && matches(it, call.q("query")) }
            call.ok(feedPage(call, sorted(found, call.q("sortBy"), call.q("sortOrder"))))
        }
        r.get("api/v1/{apiUser}/{apiKey}/{apiTarget}/en/feed/{feedId}", feed)
        r.get("api/v1/{apiUser}/{apiKey}/{apiTarget}/en/search", search)
        r.get("api/v1/{apiUser}/{apiKey}/en/search", search)
    }

    // ---- live streams (LiveService) ----

    private fun apiStream(s: JsonObject) = json(
        "id" to s.id(), "name" to s.s("name"), "description" to s.s("description"), "createdAt" to s.s("createdAt"),
        "startDate" to s.s("startDate"),
        "mediaData" to listOf(mapOf(
            "entryId" to s.s("entryId"), "isLiveUrl" to "$BASE/live/islive/${s.s("entryId")}",
            "thumbnailUrl" to "$BASE/img/live-${s.id()}.png", "mediaType" to (s.s("mediaType") ?: "video")
        )),
        "externalIds" to mapOf("optaFixtureId" to s.s("optaFixtureId")), "isLive" to isLive(s)
    )

    fun liveRoutes(r: Router) {
        r.get("fixtures/{category}/p/{partnerId}") { call ->
            val list = streams.filter {
                it.s("category") == call.p("category") && it.s("partnerId") == call.p("partnerId") && it.date("endDate")!! > server.now()
            }.sortedBy { it.date("startDate") }
            call.ok(mapOf("fixtures" to list.take(call.qInt("limit") ?: 20).map { apiStream(it) }))
        }
        r.get("islive/{entryId}") { call ->
            val s = streams.firstOrNull { it.s("entryId") == call.p("entryId") } ?: notFound("stream ${call.p("entryId")}")
            call.ok(mapOf("isLive" to isLive(s)))
        }
    }

    // ---- playback sessions ----

    private fun entry(entryId: String) = items.firstOrNull { (it.s("entryId") == entryId || it.id() == entryId) && released(it) }
        ?: streams.firstOrNull { it.s("entryId") == entryId || it.s("audioEntryId") == entryId }

    /** The signed-in caller a token names, or null for none, an anonymous or a bad one. */
    private fun viewer(token: String?): Principal? = token?.let {
        runCatching { backends.auth.principalOf(it) }.getOrNull()?.takeUnless { p -> p.anonymous }
    }

    private fun session(entryId: String, viewer: Principal?) = Jwt.sign(
        mapOf("sub" to (viewer?.subject ?: "guest"), "typ" to "stream", "entryId" to entryId, "exp" to server.now() / 1000 + 4 * 3600)
    )

    fun sessionRoutes(r: Router) {
        r.get("v1/{clientId}/session/{entryId}") { call ->
            val e = entry(call.p("entryId")) ?: fail(404, "entry_not_found", "no entry ${call.p("entryId")}")
            val viewer = viewer(call.token())
            if (e.b("paid")) {
                if (viewer == null) fail(401, "authentication_required", "sign in to watch this")
                if (!viewer.entitled("paid")) fail(403, "incorrect_entitlement", "this account can't watch paid videos")
            }
            call.ok(mapOf("data" to session(call.p("entryId"), viewer)))
        }
    }

    // ---- the older stream SDK (ICStreamVideo / ICStreamSdk) ----

    private fun manifest(entryId: String, partner: String?) =
        "$BASE/stream/p/$partner/sp/${partner}00/playManifest/entryId/$entryId/format/applehttp/a.m3u8"

    fun streamRoutes(r: Router) {
        r.get("v1/session/ksession") { call ->
            val entryId = call.q("entryid") ?: fail(400, "invalid_request", "entryid is required")
            val e = entry(entryId) ?: notFound("entry $entryId")
            val viewer = viewer(call.q("apijwttoken")) ?: call.q("apisessionid")?.let { sid ->
                runCatching { Jwt.verify(sid, server.now()) }.getOrNull()?.s("sub")?.toIntOrNull()
                    ?.let { id -> backends.auth.user(id)?.let { Principal(id.toString(), it, json()) } }
            }
            val status = when {
                !e.b("paid") -> "-1"
                viewer == null -> "0"
                !viewer.entitled("paid") -> "2"
                else -> "-1"
            }
            call.ok(mapOf(
                "Status" to status, "KSession" to if (status == "-1") session(entryId, viewer) else null,
                "CurrentCustomerSession" to viewer?.let { mapOf("CustomerId" to it.subject) }
            ))
        }
        r.post("v1/session") { call ->
            val body = call.json()
            val videoId = body.s("videoId") ?: fail(400, "invalid_request", "videoId is required")
            val e = entry(videoId) ?: notFound("video $videoId")
            // Signed out, the app sends an empty token: the same as none.
            val viewer = body.s("sessionToken")?.takeIf { it.isNotEmpty() }
                ?.let { viewer(it) ?: fail(401, "authentication_required", "the session token is not valid") }
            if (e.b("paid") && viewer?.entitled("paid") != true) fail(403, "incorrect_entitlement", "this account can't watch paid videos")
            call.ok(mapOf("data" to session(videoId, viewer)))
        }
        r.get("v1/club/{optaId}/videos") { call ->
            val free = call.qBool("free")
            val list = items.filter { call.p("optaId") in it.strs("clubs") && released(it) && (free == null || free != it.b("paid")) }
                .sortedByDescending { it.date("releaseFrom") }
            val limit = (call.qInt("limit") ?: 20).coerceAtLeast(1)
            val skip = call.qInt("offset")?.takeIf { it > 0 } ?: ((call.qInt("page") ?: 0) * limit)
            call.ok(mapOf("data" to list.drop(skip).take(limit).map { v ->
                mapOf(
                    "id" to v.id(), "streamId" to v.s("entryId"), "title" to v.s("title"), "description" to v.s("body"),
                    "tags" to v.strs("tags"), "thumbnailURL" to "$BASE/img/thumb-${v.id()}.png", "date" to v.s("releaseFrom"),
                    "streamingURL" to manifest(v.s("entryId")!!, doc.s("partnerId")), "free" to !v.b("paid")
                )
            }))
        }
        r.get("v1/club/{optaId}/islive") { call ->
            val location = call.q("location")?.lowercase()
            val types = call.qList("type").ifEmpty { listOf("video", "audio") }
            val s = streams.firstOrNull {
                call.p("optaId") in it.strs("clubs") && isLive(it) &&
                    (it.strs("countries").isEmpty() || location in it.strs("countries"))
            }
            call.ok(mapOf("data" to s?.let {
                mapOf(
                    "video" to if ("video" in types) manifest(it.s("entryId")!!, it.s("partnerId")) else null,
                    "audio" to if ("audio" in types) it.s("audioEntryId")?.let { a -> manifest(a, it.s("partnerId")) } else null,
                    "isDrm" to it.b("drm"),
                    "wideVineURL" to if (it.b("drm")) "$BASE/streamdrm/widevine/${it.s("entryId")}" else null
                )
            }))
        }
        r.get("p/{partnerId}/sp/{sp}/playManifest/entryId/{entryId}/format/applehttp/{file}") { call ->
            val e = entry(call.p("entryId")) ?: notFound("entry ${call.p("entryId")}")
            if (e.has("startDate") && !isLive(e)) notFound("live stream ${call.p("entryId")} (not live)")
            val live = e.has("startDate")
            val playlist = buildString {
                append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n")
                val segments = if (live) 3 else ((e.i("duration") ?: 30) + 9) / 10
                repeat(segments) { append("#EXTINF:10.0,\n$BASE/img/segment-${call.p("entryId")}-$it.png\n") }
                if (!live) append("#EXT-X-ENDLIST\n")
            }
            Reply(200, playlist.replace(BASE, server.baseUrl).toByteArray(), "application/vnd.apple.mpegurl")
        }
    }

    fun drmRoutes(r: Router) {
        r.get("v1/stats") { call ->
            val required = listOf("userAgent", "player", "heatmap", "currentTime")
            required.forEach { call.q(it) ?: fail(400, "invalid_request", "$it is required") }
            val blocked = doc.o("drm")!!.strs("blockedUserAgents").any { call.q("userAgent")!!.contains(it, true) }
            call.ok(mapOf("stats" to !blocked, "status" to blocked))
        }
    }

    fun youTubeRoutes(r: Router) {
        r.get("v1/{clientId}/videos") { call ->
            val list = doc.objs("youtube").filter { it.s("clientId") == call.p("clientId") }
            if (list.isEmpty()) notFound("client ${call.p("clientId")}")
            call.ok(mapOf("status" to "success", "data" to list.filter { (it.date("published") ?: 0) <= server.now() }
                .sortedByDescending { it.date("published") }.map { it.deepCopy().apply { remove("clientId") } }))
        }
    }
}
