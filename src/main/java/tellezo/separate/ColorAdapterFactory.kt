/*
 * Builds the color adapter so that clicking an item stores its position as the adapter's selected
 * index.
 */
package tellezo.separate

internal object ColorAdapterFactory : () -> MapSeparateActivity.ColorAdapter {
    override fun invoke(): MapSeparateActivity.ColorAdapter {
        return MapSeparateActivity.ColorAdapter().apply {
            setOnItemClickListener { _, _, position ->
                selectedIndex = position
            }
        }
    }
}
