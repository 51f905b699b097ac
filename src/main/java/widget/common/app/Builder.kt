package widget.common.app

/**
 * Held by MainActivity as `builder`; the activity keeps the reference and calls nothing on it.
 */
class Builder
