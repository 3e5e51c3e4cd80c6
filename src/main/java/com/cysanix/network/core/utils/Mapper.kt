/*
 * Converts FROM values to TO via the subclass's map, also over nullable lists and Resource
 * wrappers whose status and error pass through.
 */
package com.cysanix.network.core.utils

import com.cysanix.network.core.resource.Resource

abstract class Mapper<FROM, TO> {

    abstract fun map(item: FROM): TO

    fun mapList(list: List<FROM>?): List<TO> {
        return list?.map { map(it) } ?: emptyList()
    }

    fun mapResourceItem(resource: Resource<out FROM>): Resource<TO> {
        return Resource(
            resource.status,
            resource.data?.let { map(it) },
            resource.error
        )
    }

    /**
     * Null data becomes an empty list, unlike mapResourceItem, which keeps null.
     */
    fun mapResourceList(resource: Resource<out List<FROM>>): Resource<List<TO>> {
        return Resource(
            resource.status,
            mapList(resource.data),
            resource.error
        )
    }
}
