package clipboard

/** Type of the main screen's unused clipboard field. */
class ClipboardAdapter
