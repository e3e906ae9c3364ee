/*
 * A VideoPlayer that forwards open, write and listener calls to a backend player built by the
 * Backend enum, returning false or doing nothing once release has cleared it. The single backend
 * builds a SystemVideoPlayer from a context held in a static field, which each construction
 * overwrites and release sets to null for every instance.
 */
package com.ralvidor.video.sdk;

import android.content.Context;

import java.nio.ByteBuffer;

public class VideoPlayerFacade implements VideoPlayer {
	
	public enum Backend {
		SYSTEM;

		/**
		 * Reads the static mAppContext, so the facade constructor assigns it before calling this.
		 */
		public VideoPlayer createPlayer(VideoPlayerFacade facade) {
			return new SystemVideoPlayer(mAppContext, facade);
		}
		
	}
	
	private static Context mAppContext;
	
	private VideoPlayer mPlayer = null;
	private Backend mBackend = Backend.SYSTEM;	
	
	public VideoPlayerFacade(Context context)
	{
		this(context, Backend.SYSTEM);
	}
	
	public VideoPlayerFacade(Context context, Backend backend)
	{
		super();
		mAppContext = context;
		mBackend = backend;
		mPlayer = backend.createPlayer(this);
	}
	
	

	@Override
	public void release() {
		
		// The null check makes a second release call do nothing to the backend.
		if (mPlayer != null)
		{
			mPlayer.release();
			mPlayer = null;
		}
		mAppContext = null;
	}

	@Override
	public boolean open(int width, int height, int frameRate, boolean hasEosFrame, String tag) {
		
		if (mPlayer != null)
			return mPlayer.open(width, height, frameRate,  hasEosFrame, tag);
		
		return false;
	}

	@Override
	public boolean write(ByteBuffer byteBuffer, int offset, int size, long ts) {
		
		if (mPlayer != null)
			return mPlayer.write(byteBuffer, offset, size, ts);
		
		return false;
	}

	@Override
	public void setOnDataListener(DataListener listener) {
		if (mPlayer != null)
			mPlayer.setOnDataListener(listener);
		
	}

}
