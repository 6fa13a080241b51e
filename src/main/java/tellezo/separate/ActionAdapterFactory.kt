package tellezo.separate

internal object ActionAdapterFactory : () -> MapSeparateActivity.ActionAdapter {
    override fun invoke(): MapSeparateActivity.ActionAdapter {
        return MapSeparateActivity.ActionAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val d = data[position]
                // A tap toggles the action in or out of the selection, then redraws that row.
                if (selectedActions.contains(d)) selectedActions.remove(d)
                else selectedActions.add(d)
                notifyItemChanged(position)
            }
        }
    }
}
