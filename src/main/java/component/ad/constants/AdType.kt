/*
 * Lists the two ad media kinds, tagged with codes 1 and 3.
 */
package component.ad.constants

enum class AdType(type: Int) {
    IMAGE_OR_GIF(1),
    VIDEO(3)
}
