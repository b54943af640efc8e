/*
 * Runs PageSource loads on the Default dispatcher and hands them back as Guava ListenableFutures.
 * Callers get a PageLoader from create2, which goes through the shared FACTORY. create3 yields
 * null when PageSource.fromContext gives null, so callers must handle a missing loader.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.view.InputEvent

import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture

abstract class PageLoader {
    companion object {
        @JvmField
        val FACTORY = Factory()

        @JvmStatic
        fun create2(context: Context) =
            FACTORY.create3(context)
    }

    abstract fun loadAll(): ListenableFuture<*>

    abstract fun loadFor(uri: Uri): ListenableFuture<*>

    private class PageLoaderImpl(private val service: PageSource) : PageLoader() {
        override fun loadAll(): ListenableFuture<*> {
            // Each call opens a fresh scope. The future completes with the service result or its
            // exception, and cancelling the future cancels the coroutine.
            return CoroutineScope(Dispatchers.Default).async {
                service.loadAll()
            }.asListenableFuture()
        }

        override fun loadFor(uri: Uri): ListenableFuture<*> {
            return CoroutineScope(Dispatchers.Default).async {
                service.loadFor(uri)
            }.asListenableFuture()
        }

        fun loadForEvent(uri: Uri, event: InputEvent?): ListenableFuture<*> {
            return CoroutineScope(Dispatchers.Default).async {
                service.loadForEvent(uri, event)
            }.asListenableFuture()
        }
    }

    class Factory {
        fun create3(context: Context): PageLoader? =
            PageSource.fromContext(context)?.let(::PageLoaderImpl)
    }
}
