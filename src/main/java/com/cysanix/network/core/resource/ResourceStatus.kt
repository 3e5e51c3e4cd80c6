/*
 * Names the three states a network resource can be in: succeeded, failed or still loading.
 */
package com.cysanix.network.core.resource

enum class ResourceStatus { SUCCESS, ERROR, LOADING }
