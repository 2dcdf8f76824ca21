package locking

import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

import options.FetchOptions
import source.Source

class LockedFetch(
	val source: Source,
	val scope: FetchOptions,
	val mutex: Semaphore,
	val limit: Int
) : Fetch  {

	// The blocking fetch runs only while a permit is held
	override suspend fun acquireAndFetch() = mutex.withPermit {
		// runInterruptible lets coroutine cancellation interrupt the blocking source.fetch.
		runInterruptible {
			source.fetch(limit)
		}
	}

}
