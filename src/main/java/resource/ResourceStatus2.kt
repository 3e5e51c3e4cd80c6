/*
 * The three load states a Resource can report.
 */
package resource

enum class ResourceStatus2 { SUCCESS, ERROR, LOADING }
