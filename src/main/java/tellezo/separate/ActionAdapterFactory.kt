/*
 * Builds the action list adapter so that a click on any item toggles that action in the adapter's
 * selected set and redraws only that row.
 */
package tellezo.separate

internal object ActionAdapterFactory : () -> MapSeparateActivity.ActionAdapter {
    override fun invoke(): MapSeparateActivity.ActionAdapter {
        return MapSeparateActivity.ActionAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val action = data[position]
                if (selectedActions.contains(action)) selectedActions.remove(action)
                else selectedActions.add(action)
                notifyItemChanged(position)
            }
        }
    }
}
