/*
 * Plays game audio on Android, with short effects going through a SoundPool and background music
 * through a single MediaPlayer. The constructor builds the inner SoundManager, which creates the
 * pool and fills the sndIdx table that maps each resource index to a loaded sample id. The
 * playSound methods load a sample the first time its index is requested. playMP3 swaps in a new
 * MediaPlayer for each track. The last index, loop flag and music-or-effect choice are remembered
 * so that restart can repeat the last request.
 */
package com.dranodex.ttmcg;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public class SndPlayer {
  
  boolean mLoop;
  int mIndex;
  boolean mBgm;
  SoundManager sm;

  MediaPlayer mMediaPlayer;
  Context mContext;
  /**
   * Static, so each new SndPlayer overwrites it and getAudioManager returns the manager from the
   * most recently built instance.
   */
  static AudioManager mgr;
	int curVolume;
	static boolean VER_LOLIPOP;
  
  public SndPlayer(Context context) {
        mContext = context;
        // Must run before any playSound call, because SoundManager is what assigns playerPool and
        // sndIdx.
        sm = new SoundManager(mContext, 10);

        mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The starting level of the music stream; the effect volumes are scaled from it.
        curVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
  }
  
  public void changeVol(int v, boolean sound) {
  	
  }
  
  public void pause() {
  	if(mMediaPlayer != null)
  	{
  		mMediaPlayer.pause();
  	}
  }

  public static AudioManager getAudioManager() {
        return mgr;
  }
  
   public synchronized void play(byte[] buff, boolean loop) {

   }

   public void playSound(int idx, boolean loop) {
        if (idx == -1 || !MMain.SND_SFX) {
            return;
        }

        mLoop = loop;
        mIndex = idx;
        mBgm = false;
        try{
        	// A value of -1 means the sample was never loaded, so it is loaded here once and its
        	// id is cached for later calls.
        	if(sndIdx[idx] == -1)
        		sndIdx[idx] = playerPool.load(mContext, PLAYERS_RES_IDS[idx], 1);
        	// SoundPool volumes are taken as 0.0 to 1.0, so a stream volume of 7 gives 0.7 for
        	// each channel; the zero priority and the rate of 1 play the sample at normal speed.
        	playerPool.play(sndIdx[idx], 0.1f * curVolume, 0.1f * curVolume, 0, 0, 1);
      } catch (Exception e) {
        e.printStackTrace();
      }
   }
   
   public void playSound(int idx, boolean loop, float volf) {
       if (idx == -1 || !MMain.SND_SFX) {
           return;
       }
    try{
    	if(sndIdx[idx] == -1)
    		sndIdx[idx] = playerPool.load(mContext, PLAYERS_RES_IDS[idx], 1);
    	// This overload uses the caller's volume as given and does not change the state that
    	// restart reads.
    	playerPool.play(sndIdx[idx], volf, volf, 0, 0, 1);
    } catch (Exception e) {
      e.printStackTrace();
    }  
   }
   
   public void playBgSound(int idx, boolean loop, float volf) {
       // A music stream volume of zero skips background music entirely.
       if (idx == -1 || curVolume == 0 || !MMain.SND_BGM) {
		 return;
	 }
	 mLoop = loop;
	 mIndex = idx;
	 mBgm = true;
	 try{
    	 if(mLoop)
    		 playMP3(idx, loop, volf);
	   } catch (Exception e) {
	      e.printStackTrace();
  		MMain.LOG("PLAY SOUND EXCEPTION---------2--------->"+e);
	   }
   }
   
   
  public void playMP3(int idx, boolean loop, float volf) {
	  try{
		  // Stops and releases the old player before a new one is created, so only one music track
		  // holds player resources at a time.
		  if(mMediaPlayer != null)
		  {
			  mMediaPlayer.stop();
			  mMediaPlayer.reset();
			  mMediaPlayer.release();
  		  }
		  mMediaPlayer = null;
  		  System.gc();
  		  mMediaPlayer = MediaPlayer.create(mContext, PLAYERS_RES_IDS[idx]);

  		// MediaPlayer.create returns null when the resource cannot be prepared, so playback is
  		// only attempted on success.
  		if(mMediaPlayer != null)
  		{
		  mMediaPlayer.setVolume(volf, volf);
		  mMediaPlayer.setLooping(loop);
		  mMediaPlayer.start();
  		}
	  } catch (Exception e) {
  		e.printStackTrace();
  		MMain.LOG("PLAY MP3 EXCEPTION------------------>");
	  }
  }

   /**
    * This resumes the music player when the last index was played as background music, and
    * otherwise replays it as a sound effect through SoundPool.
    */
   public void restart() {
        if (mBgm) {
            if (mMediaPlayer != null)
                mMediaPlayer.start();
            return;
        }
        playSound(mIndex, mLoop);
   }
  
  public void setVolume(int volume) {
        // A flag of 1 is AudioManager.FLAG_SHOW_UI, so the system volume panel is shown when the
        // volume changes.
        getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 1);
        curVolume = volume;
  }

  public int getVolume() {
        return curVolume;
  }

  public void stop() {
	  if(mMediaPlayer != null)
	  {
    	mMediaPlayer.stop();
	  }
  }
  
	// Raw sound resources, indexed by sound id
	private static final int[] PLAYERS_RES_IDS =  new int[] {
		R.raw.snd00,
		R.raw.snd01,
		R.raw.snd02,
		R.raw.snd03,
		R.raw.snd04,
		R.raw.snd05,
		R.raw.snd06,
		R.raw.snd07,
		R.raw.snd08,
		R.raw.snd09,
		R.raw.snd10,
		R.raw.snd11,
		R.raw.snd12,
		R.raw.snd13,
		R.raw.snd14,
		R.raw.snd15,
		R.raw.snd16,
		R.raw.snd17,
		R.raw.snd18,
		R.raw.snd19,
		R.raw.snd20,
		R.raw.snd21,
		R.raw.snd22,
		R.raw.snd23,
		R.raw.snd24,
		R.raw.snd25,
		R.raw.snd26,
		R.raw.snd27,
		R.raw.snd28,
		R.raw.snd29,
		R.raw.snd30,
		R.raw.snd31,
		R.raw.snd32,
		R.raw.snd33,
		R.raw.snd34,
		R.raw.snd35,
		R.raw.snd36,
		R.raw.snd37,
		R.raw.snd38,
		R.raw.snd39,
		R.raw.snd40,
		R.raw.snd41,
		R.raw.snd42,
		R.raw.snd43,
		R.raw.snd44,
		R.raw.snd45,
		R.raw.snd46,
		R.raw.snd47,
		R.raw.snd48,
		R.raw.snd49,
		R.raw.snd50,
		R.raw.snd51,
		R.raw.snd52,
		R.raw.snd53,
		R.raw.snd54,
		R.raw.snd55,
		R.raw.snd56,
		R.raw.snd57,
		R.raw.snd58,
		R.raw.snd59,
		R.raw.snd60,
		R.raw.snd61,
		R.raw.snd62,
		R.raw.snd63,
		R.raw.snd64,
		R.raw.snd65,
		R.raw.snd66,
		R.raw.snd67,
		R.raw.snd68,
		R.raw.snd69,
		R.raw.snd70,
		R.raw.snd71,
		R.raw.snd72,
		R.raw.snd73,
		R.raw.snd74,
		R.raw.snd75,
		R.raw.snd76,
		R.raw.snd77,
		R.raw.snd78,
		R.raw.snd79,
		R.raw.snd80,
		R.raw.snd81,
		R.raw.snd82
	};
	
	public class SoundManager {
		
		@TargetApi(21)
		public SoundManager(Context context, int maxStreams) {
			playerPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			
			// The table is sized to the resource list and starts at -1, which never clashes with
			// SoundPool sample ids because those are positive.
			sndIdx = new int[PLAYERS_RES_IDS.length];
			for(int i=0; i<sndIdx.length; i++)
				sndIdx[i] = -1;
			// preload frequently used UI sounds
			sndIdx[44] = playerPool.load(context, PLAYERS_RES_IDS[44], 1);
			sndIdx[45] = playerPool.load(context, PLAYERS_RES_IDS[45], 1);
			sndIdx[51] = playerPool.load(context, PLAYERS_RES_IDS[51], 1);
		}
		
		public void onDispose() {
			// Frees every sample and stream held by the pool.
			playerPool.release();
		}
		
		
	}
	/**
	 * Static and shared by all instances, and rebuilt whenever a SoundManager is constructed.
	 */
	static int[] sndIdx;
	static int max_msnd;
	private SoundPool playerPool;
	private SoundPool sndp;
}
