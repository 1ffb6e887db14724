package com.dorvetra.ting.play;

import android.os.AsyncTask;

/**
 * Tells the player, after the pending main-thread work, that it may start: the play list itself
 * is already held by TingRetriever.
 */
public class RetrieveTask extends AsyncTask<Void, Void, Void> {

	public interface RetrieveListener {
		void onRetrievalFinished();
	}

	private RetrieveListener listener;

	/**
	 * retriever is not kept.
	 */
	public RetrieveTask(TingRetriever retriever, RetrieveListener listener) {
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// There is no background work; the task only puts the listener call into onPostExecute on
		// the main thread.
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		listener.onRetrievalFinished();
	}
}
