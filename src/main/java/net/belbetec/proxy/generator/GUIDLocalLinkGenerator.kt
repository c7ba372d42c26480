/*
 * Maps remote media links to proxy-local links and back. A link's directory path is hidden inside
 * an HS256-signed JWT that becomes one local path segment. generate strips the scheme and host,
 * keeps the last segment as the file name, and signs the rest together with a path-derived id and
 * a flag saying whether the remote link was relative. parse takes the token just before the file
 * name, verifies it with the same key bytes, and rebuilds the host-free remote path from its
 * claims. concat joins a playlist's link with an entry's link, so that relative entries resolve
 * against the playlist's directory.
 */
package net.belbetec.proxy.generator

import android.util.Base64
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import java.util.UUID
import javax.crypto.spec.SecretKeySpec
import net.belbetec.proxy.LocalUri

internal class GUIDLocalLinkGenerator : LocalLinkGenerator {

    companion object {
        private const val ISSUER = "proxy server"
        private const val SECRET = ""
        private const val RESOURCE_PATH_CLAIM_NAME = "path_to_resource"
        private const val IS_CONCATENABLE = "is_concatenable"
    }

    /**
     * Signing in generate uses this algorithm and its JCA name for the HMAC key. parse verifies
     * with the same key bytes.
     */
    private val algorithm: SignatureAlgorithm by lazy {
        SignatureAlgorithm.HS256
    }

    private val getParamsRegex = "".toRegex()
    private val domainRegex = "(https|http)://(.*?)/".toRegex()

    override fun generate(baseLocalUri: String, remoteUri: String): LocalUri {
        val queryParams = getParamsRegex.find(remoteUri)?.value.orEmpty()
        // A link with no scheme and host is relative to its playlist, so concat may later resolve
        // it against the playlist's directory.
        val concatenateAble = !remoteUri.contains(domainRegex)
        val partsUrlMinusParams =
                remoteUri.replace(domainRegex, "").replace(getParamsRegex, "").split("/")
                        .filter { it != "" }
        // last() throws NoSuchElementException when no non-empty segment remains.
        val lastRemoteUriPart = partsUrlMinusParams.last()
        val withoutLastRemoteUrlPart = partsUrlMinusParams.dropLast(1).joinToString("/") { it }

        // With a single segment there is no directory to hide. The result has no token, an empty
        // group id, and is always marked concatenable.
        if (partsUrlMinusParams.size == 1) {
            val localUri = "$baseLocalUri/$lastRemoteUriPart$queryParams"
            val localUriWithoutHost = "$lastRemoteUriPart$queryParams"
            return LocalUri(
                    localUri,
                    lastRemoteUriPart,
                    localUriWithoutHost,
                    "",
                    lastRemoteUriPart,
                    remoteUri,
                    true
            )
        } else {
            // The group segment is a signed token carrying the resource path
            val claim =
                    Jwts.builder()
                            .setIssuer(ISSUER)
                            .setId(UUID.nameUUIDFromBytes(withoutLastRemoteUrlPart.toByteArray()).toString())
                            .claim(RESOURCE_PATH_CLAIM_NAME, withoutLastRemoteUrlPart)
                            .claim(IS_CONCATENABLE, concatenateAble)
                            .signWith(algorithm, SecretKeySpec(Base64.decode(SECRET, Base64.DEFAULT), algorithm.jcaName))
                            .compact()

            // For directory a/b and seg.ts, the local path becomes "<token>/seg.ts". The id is a
            // name-based UUID of the directory, so the same directory always gets the same id.
            val guidPart = "$claim/$lastRemoteUriPart"
            val localUriWithoutHost = "$guidPart$queryParams"
            // The stored remote link is host-free. parse also rebuilds it without a host.
            val newRemoteUri = remoteUri.replace(domainRegex, "")
            return LocalUri(
                    "$baseLocalUri/$localUriWithoutHost",
                    guidPart,
                    localUriWithoutHost,
                    claim,
                    lastRemoteUriPart,
                    newRemoteUri,
                    concatenateAble
            )
        }
    }

    override fun parse(localLink: String): LocalUri {
        // Host and parameter parts are stripped in the same way as in generate, so parse reads the
        // segments that generate produced.
        val queryParams =
                getParamsRegex.find(localLink)?.value?.takeIf { it.isNotEmpty() } ?: ""
        val localUri = localLink.replace(domainRegex, "")
        val localUriWithoutParams = localUri.replace(getParamsRegex, "")
        val splitUrl = localUriWithoutParams.split("/").filter { it != "" }
        val globalId = splitUrl.first()
        val fileName = splitUrl.last()
        if (splitUrl.size == 1) {
            return LocalUri(
                    localLink,
                    localUriWithoutParams.trim(*charArrayOf()),
                    localUri,
                    "",
                    splitUrl.last(),
                    localLink,
                    true
            )
        } else {
            // The segment before the file name is the signed group token
            val globalIdIndex = splitUrl.size - 2
            // The token is the second-to-last segment. For "<token>/seg.ts" (size 2) that is index
            // 0. Earlier segments are not decoded.
            val uid = splitUrl[globalIdIndex]
            // parseClaimsJws checks the signature and throws when the token was altered or is not
            // a signed JWT, so a bad link fails instead of yielding a wrong path.
            val claims =
                    Jwts.parser()
                            .setSigningKey(Base64.decode(SECRET, Base64.DEFAULT))
                            .parseClaimsJws(uid).body
            val resourcePath = claims.get(RESOURCE_PATH_CLAIM_NAME).toString()
            // The cast throws when the claim is missing or not a Boolean.
            val isConcatenateAble = claims.get(IS_CONCATENABLE) as Boolean
            // The remote path is rebuilt as the signed directory plus the file name plus
            // parameters. For example, a/b with seg.ts gives a/b/seg.ts.
            return LocalUri(
                    localLink,
                    localUriWithoutParams.trim(*charArrayOf()),
                    localUri,
                    globalId,
                    splitUrl.last(),
                    "${resourcePath.trim(*charArrayOf())}/$fileName$queryParams".trim(*charArrayOf()),
                    isConcatenateAble
            )
        }
    }

    /**
     * The left link is the playlist and the right link is an entry generated from it. The result
     * keeps the playlist's group id and the entry's file name.
     */
    override fun concat(left: LocalUri, right: LocalUri): LocalUri {
        val newRemoteUri =
                if (right.isConcatenateAble) {
                    // Example: a left remote path "a/b/list.m3u8" loses "list.m3u8". With right
                    // "seg1.ts" this gives "a/b/seg1.ts". The right link's parameters are used
                    // when present, otherwise the left link's.
                    val partsUrlMinusParams =
                            left.remoteUri.split("/")
                    val withoutLastRemoteUrlPart =
                            partsUrlMinusParams.dropLast(1).joinToString("/") { it }
                    val queryParams =
                            getParamsRegex.find(left.remoteUri)?.value.orEmpty()
                    val right = right.remoteUri
                    val queryParamsRight =
                            getParamsRegex.find(right)?.value.orEmpty()
                    "$withoutLastRemoteUrlPart/$right" +
                            queryParamsRight.ifEmpty { queryParams }
                } else {
                    // An absolute entry keeps its own host-free remote path.
                    right.remoteUri
                }
        val rightRelativePathWithoutParams =
                right.localRelativeUri.replace(getParamsRegex, "")

        // Ordered sets drop path segments shared by both links
        val newGlobalUriSet = LinkedHashSet<String>()
        // A set keeps the first order and drops repeats. For example, left "tok/list.m3u8" and
        // right "tok/seg.ts" become "tok/seg.ts", not "tok/tok/seg.ts".
        left.uri.split("/").dropLast(1).forEach { newGlobalUriSet.add(it) }
        rightRelativePathWithoutParams.split("/").forEach { newGlobalUriSet.add(it) }
        val newGlobalUri = newGlobalUriSet.joinToString("/") { it }

        val newRelativeUriSet = LinkedHashSet<String>()
        left.localRelativeUri.split("/").dropLast(1).forEach { newRelativeUriSet.add(it) }
        right.localRelativeUri.split("/").forEach { newRelativeUriSet.add(it) }
        val newRelativeUri = newRelativeUriSet.joinToString("/") { it }

        val uniqueGroupGuid = left.uniqueGroupGuid
        val resourceName = right.resourceName

        val queryParamsLeft = getParamsRegex.find(left.uri)?.value.orEmpty()
        val queryParamsRight = getParamsRegex.find(right.uri)?.value.orEmpty()

        // Parameters from the right link win, and the left link's parameters are used only when
        // the right has none.
        return LocalUri(
                newGlobalUri + queryParamsRight.ifEmpty { queryParamsLeft },
                newRelativeUri,
                newRelativeUri + queryParamsRight.ifEmpty { queryParamsLeft },
                uniqueGroupGuid,
                resourceName,
                newRemoteUri,
                right.isConcatenateAble
        )
    }
}
