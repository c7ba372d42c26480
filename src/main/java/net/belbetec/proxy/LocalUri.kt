/*
 * Immutable value for an issued local link; DefaultCoreProxy stores and looks up data sources by
 * its uniqueGroupGuid.
 */
package net.belbetec.proxy

data class LocalUri(

        val uri: String,

        val localRelativeUri: String,

        val localRelativeUriWithGetParams: String,

        val uniqueGroupGuid: String,

        val resourceName: String,

        val remoteUri: String,

        val isConcatenateAble: Boolean

)
