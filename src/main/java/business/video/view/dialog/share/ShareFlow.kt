/*
 * Relative path that ShareDialog joins to the host for its share-token request.
 */
package business.video.view.dialog.share

interface ShareFlow {
    companion object Path {
        val flowPath = "flow/audition/share"
    }
}
