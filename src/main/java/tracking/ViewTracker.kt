package tracking

interface ViewTracker {
    fun attach()
}
