package com.dorvetra.migu.xbly.module.ting.play;

import android.os.AsyncTask;

/**
 * Gets the retriever ready off the main thread, then tells the service that retrieving is over.
 */
class RetrieverPrepareTask extends AsyncTask<Void, Void, Void> {
	interface Callback {
		void onRetrieveComplete();
	}

	private final TingRetriever retriever;
	private final Callback callback;

	RetrieverPrepareTask(TingRetriever retriever, Callback callback) {
		this.retriever = retriever;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		// onPostExecute runs on the main thread after this, so the state is set before the
		// callback is made.
		retriever.playbackState = MusicService.PlaybackState.Retrieving;
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		callback.onRetrieveComplete();
	}
}
