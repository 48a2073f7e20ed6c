package kotlinx.coroutines.experimental.heap

import kotlinx.coroutines.experimental.internal.ThreadSafeHeapNode

/**
 * Min-heap on compareTo: the root is always the smallest node. Each node stores its own array slot
 * in index, and index is -1 while it is not in the heap.
 */
class ThreadSafeHeap<T: ThreadSafeHeapNode> where T: Comparable<T> {
    private var heap: Array<T?>? = null

    @Volatile var size = 0

    val isEmpty: Boolean get() = size == 0

    fun peek(): T? = synchronized(this) { firstOrNull() }

    inline fun addIf(node: T, cond: () -> Boolean): Boolean = synchronized(this) {
        if (cond()) {
            add(node)
            true
        } else {
            false
        }
    }

    fun remove(node: T): Boolean = synchronized(this) {
        // An index below zero means the node is not in this heap, so nothing is removed.
        if (node.index < 0) return false
        removeAt(node.index)
        return true
    }

    fun firstOrNull(): T? = heap?.get(0)

    /**
     * Callers must hold the lock on this heap; only peek, addIf and remove take it.
     */
    fun removeAt(i: Int): T {
        check(size > 0)
        val h = heap!!
        --size
        val s = size
        // The last node fills the freed slot. It goes up if it is smaller than the new parent,
        // otherwise down. Removing the last slot needs no move.
        if (i < s) {
            swap(i, s)
            val j = (i - 1) / 2
            if (i > 0 && h[i]!! < h[j]!!) {
                swap(i, j)
                siftUp(j)
            } else {
                siftDown(i)
            }
        }
        val result = h[size]!!
        // Marks the node as out of the heap, so a later remove of it returns false.
        result.index = -1
        h[size] = null
        return result
    }

    fun add(node: T) {
        val h = ensureCapacity()
        val j = size++
        h[j] = node
        node.index = j
        siftUp(j)
    }

    // 0 <= i < h.size
    private fun siftUp(i0: Int) {
        var i = i0
        while (i > 0) {
            val h = heap!!
            val j = (i - 1) / 2 // parent index
            if (h[j]!! <= h[i]!!) break // we are already good, so can leave
            swap(i, j)
            i = j // continue sifting up
        }
    }

    // 0 <= i < h.size
    private fun siftDown(i0: Int) {
        var i = i0
        while (true) {
            // select left child index
            var j = 2 * i + 1
            if (j >= size) break // done siftig down -- no children
            val h = heap!!
            // check if right child is smaller than left child
            if (j + 1 < size && h[j + 1]!! < h[j]!!) j++
            // if left/right child is smaller than parent -- swap & continue sifting down
            if (h[i]!! <= h[j]!!) break // we are already good, so can leave
            swap(i, j)
            i = j // continue sifting down
        }
    }

    private fun ensureCapacity(): Array<T?> {
        var h = heap
        when {
            // Starts with room for four nodes.
            h == null -> h = arrayOfNulls<ThreadSafeHeapNode>(4) as Array<T?>
            // Grows by doubling when full, for example from 4 to 8 slots.
            size >= h.size -> h = h.copyOf(2 * size)
            else -> return h
        }
        heap = h
        return h
    }

    private fun swap(i: Int, j: Int) {
        val h = heap!!
        val v_i = h[i]!!
        val v_j = h[j]!!
        h[i] = v_j
        h[j] = v_i
        v_j.index = i
        v_i.index = j
    }
}
