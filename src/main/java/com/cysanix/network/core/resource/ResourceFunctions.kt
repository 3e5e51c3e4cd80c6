/*
 * Small helpers that test the status of nullable Resources and map a Resource's data while keeping
 * its status and error.
 */
@file:JvmName("ResourceKt")

package com.cysanix.network.core.resource

fun Resource<*>?.isNullOrLoading(): Boolean = this == null || isLoading()
/**
 * A null entry never matches, so it makes the result false; with no arguments, all() returns true
 * and any() returns false.
 */
fun resourcesAllStatus(
    resourceStatus: ResourceStatus,
    vararg resources: Resource<*>?
): Boolean = resources.all { it?.status == resourceStatus }

fun resourcesHaveAtLeastOneStatus(
    resourceStatus: ResourceStatus,
    vararg resources: Resource<*>?
): Boolean = resources.any { it?.status == resourceStatus }

/**
 * The operation also receives null data, for example during loading.
 */
fun <FROM, TO> Resource<out FROM>.transformData(operation: (FROM?) -> TO?): Resource<TO> {
    return Resource(this.status, operation(this.data), this.error)
}
