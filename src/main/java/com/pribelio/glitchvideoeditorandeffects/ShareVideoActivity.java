/*
 * Shows an exported glitch video, replays it in a GL player with the editor's timed overlays and
 * audio clips, and offers sharing, gallery indexing and a feedback prompt. onCreate reads the file
 * path from the launching intent, wires the buttons and hands the file to the media scanner.
 * onResume loads the video with the filter, alpha and overlay settings held by the application
 * object. On each update, a callback turns the playback position into seconds, composites every
 * overlay whose time window covers it for the ImageView, and starts each audio clip once when its
 * window is reached. onPause and the stop button release the video and all clip players, and the
 * play button and onResume re-arm the clips so they can play again.
 */
package com.pribelio.glitchvideoeditorandeffects;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.pribelio.glitchvideoeditorandeffects.custom.CustomLayout;

import java.io.File;
import java.util.ArrayList;

import org.wysaid.callback.UpdateCallback;
import org.wysaid.view.VideoPlayerGLSurfaceView2;

public class ShareVideoActivity extends AppCompatActivity {
    LinearLayout ly_facebook = null,ly_gallery = null,ly_instagram = null,llVine = null,ly_whatsapp = null,ly_youtub = null;
    /**
     * Path of the exported video from the "uri" extra; it is read both with Uri.parse and as a
     * File path.
     */
    String newString;
    /**
     * While it equals 1, the gallery button opens the like prompt; it starts at 1.
     */
    public int show = 1;

    VideoPlayerGLSurfaceView2 mPlayerView;
    Uri uriVideo;
    MediaPlayer player;
    public ImageView img_play,img_stop;
    ImageView video,share,facebook,instagram,whats_app;
    boolean finishVideo = true;
    /**
     * Timed overlay items (bitmap, start second, duration); onResume replaces this with the
     * application's list when that list is non-empty, and the update callback draws the items
     * active at the current time.
     */
    ArrayList<CustomLayout> Arrayimg = new ArrayList<CustomLayout>();
    /**
     * Timed audio clips, taken from the application in onResume like Arrayimg; each clip's
     * setAwalMulai flag lets it start only once per playback.
     */
    ArrayList<CustomLayout> Arrayimg2 = new ArrayList<CustomLayout>();
    /**
     * When true, the next update tick only pauses the player and clears the flag, skipping overlay
     * and clip work for that tick.
     */
    private boolean baruSeek = false;
    /**
     * Size of the composite canvas, copied in onResume from the first overlay's bitmap; while
     * either value is 0, no composite is drawn.
     */
    int Xahir = 0,Yahir=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_video2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A fresh launch reads the path from the extras; a restored instance is finished, and
        // because newString then stays null, the check below also returns before any view is
        // touched.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                newString= null;
            } else {
                newString= extras.getString("uri");
            }
        } else {
        	finish();
        }
        // Without a path, nothing can be played, shared or scanned; the return is needed because
        // finish does not end onCreate by itself.
        if (newString == null) { 
        	finish();
        	return;
        }
        LinearLayout adView = findViewById(R.id.adView);
        // The banner view comes from the shared loadintertialads instance and is hosted in the
        // adView container.
        adView.addView(loadintertialads.getInstance().banner(this));
		player = new MediaPlayer();

		ly_gallery = findViewById(R.id.ly_gallery);
		facebook = findViewById(R.id.facebook);
		instagram = findViewById(R.id.instagram);
		whats_app = findViewById(R.id.whats_app);
		share = findViewById(R.id.share);
		ly_youtub = findViewById(R.id.ly_youtube);

		
        img_play = findViewById(R.id.video_play);
        img_stop = findViewById(R.id.video_pause);
        video = findViewById(R.id.video);
		// The ImageView first shows what setImageURI loads from the video path; during playback,
		// the update callback replaces it with the composited overlay frame.
		video.setImageURI(Uri.parse(newString));
		Log.d("videoo", newString);
        mPlayerView = findViewById(R.id.videoGLSurfaceView);
        // Media-overlay ordering keeps the GL surface beneath the window's views, so the overlay
        // ImageView and buttons stay visible above the video.
        mPlayerView.setZOrderOnTop(false);
        mPlayerView.setZOrderMediaOverlay(true);

        llVine = findViewById(R.id.ly_vine);
        // The file was already handed to the media scanner in onCreate, so this click only
        // confirms with a toast and, while show is 1, opens the like prompt.
        ly_gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(ShareVideoActivity.this, "Saved to Gallery", Toast.LENGTH_SHORT).show();
	        	if(show == 1)
				{
					runOnUiThread(new Runnable() {
	        			
	            		@Override
	            		public void run() {
                            showpromt1();
	            		}
	        		});
					runOnUiThread(new Runnable() {
	        			
	            		@Override
	            		public void run() {
	            		}
	        		});
				}
			}
		});
        // Stopping also releases the clip players, so clips do not keep sounding after the video
        // halts; pressing play re-arms them.
        img_stop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                img_play.setVisibility(View.VISIBLE);
                img_stop.setVisibility(View.INVISIBLE);
                if(mPlayerView != null) {
                    mPlayerView.stop();
                }
                killClipPlayers();
                finishVideo = true;
            }
        });
        img_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("pesan", "play0");
                img_play.setVisibility(View.INVISIBLE);
                img_stop.setVisibility(View.VISIBLE);
                // Re-arm every clip so that each can start once more when playback passes its
                // window; the previous run cleared the flags.
                for(int i=0;i<Arrayimg2.size();i++)
                {
                    Arrayimg2.get(i).setAwalMulai(true);
                }
                // Reloading the Uri restarts the video from the beginning; only the prepared
                // callback starts playback, and completion restores the play button and frees the
                // clip players.
                mPlayerView.setVideoUri(Uri.parse(newString), new VideoPlayerGLSurfaceView2.PlayPreparedCallback() {
                    @Override
                    public void playPrepared(MediaPlayer mp) {
                        mPlayerView.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        Log.d("pesanb", "siap Play");
                        mp.start();
                    }
                }, new VideoPlayerGLSurfaceView2.PlayCompletionCallback() {
                    @Override
                    public void playComplete(MediaPlayer mp) {
                        Log.d("pesan", "selesai");
                        img_play.setVisibility(View.VISIBLE);
                        img_stop.setVisibility(View.INVISIBLE);
                        killClipPlayers();
                    }

                    @Override
                    public boolean playFailed(MediaPlayer mp, int what, int extra) {
                        Log.d("pesanb", "failed play");
                        return false;
                    }
                });
                Log.d("pesan", "play1 ");
            }
        });
		
		// All five share targets open the same generic chooser through shareTo.
		facebook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareTo();
			}
		});

		instagram.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareTo();
			}
		});

		whats_app.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareTo();
			}
		});

		ly_youtub.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareTo();
			}
		});

		share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareTo();
			}
		});
	
		Log.d("pesan","Uri string ="+newString);
		Toast.makeText(this,("Saved : "+newString.replace(Environment.getExternalStorageDirectory().getAbsolutePath()+"/", "").replace("file://", "")), Toast.LENGTH_LONG).show();
		addVideo( new File(newString));
    }

    /**
     * Registers the file path in MediaStore as an mp4 video so it shows up in the gallery. The
     * media scanner adds it: MediaStore (Android 10 on) refuses a row inserted with a file path.
     */
    public void addVideo( File videoFile) {
        MediaScannerConnection.scanFile(this, new String[]{videoFile.getAbsolutePath()}, new String[]{"video/mp4"}, null);
    }

	/**
	 * First step of the feedback chain: No opens an email chooser prefilled with the feedback
	 * address and subject, and Yes moves on to the rating prompt.
	 */
	public void showpromt1()
    {
    	
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle("Glitch Art");
        alertDialog.setMessage("Do you like Glitch Art?");

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener()
        {
                @Override
                public void onClick(final DialogInterface dialog, final int which)
                {
                        dialog.dismiss();
                        // The message/rfc822 type narrows the chooser to email apps; if starting
                        // it throws ActivityNotFoundException, a toast is shown instead.
                        Intent intent = new Intent(Intent.ACTION_SEND); 
        			    intent.setType("message/rfc822") ; 
        			    intent.putExtra(Intent.EXTRA_EMAIL , new String[]{"feedback@mail.example"});
        				intent.putExtra(Intent.EXTRA_SUBJECT, "Glitch Art Android Feedback");
        				intent.putExtra(Intent.EXTRA_TEXT, "");
        				try {
        				    startActivity(Intent.createChooser(intent, "Glitch Art Android Feedback"));
        				} catch (android.content.ActivityNotFoundException ex) {
        				    Toast.makeText(ShareVideoActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        				}
                }
        });
        
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener()
        {
                @Override
                public void onClick(final DialogInterface dialog, final int which)
                {
                        dialog.dismiss();
                        showpromt2();
                }
        });
        // Dialog buttons exist only once the dialog is shown, so their text colour is set in
        // onShow rather than right after setButton.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
           @Override
             public void onShow(DialogInterface arg0) 
           {
               alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
               alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                }
        });
        alertDialog.show();
    
    }

	/**
	 * Second step, reached only from showpromt1's Yes: Yes opens the store page for this app's
	 * package name.
	 */
	public void showpromt2()
    {
    	
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle("We are stoked that you loved our app");
        alertDialog.setMessage("Would you mind taking a moment to rate our app?");

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener()
        {
                @Override
                public void onClick(final DialogInterface dialog, final int which)
                {
                        dialog.dismiss();
                }
        });
        
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener()
        {
                @Override
                public void onClick(final DialogInterface dialog, final int which)
                {
                        dialog.dismiss();
                        String packageName = getPackageName();
                        Log.d("pesan", "test="+ packageName);
                        try {
                                // The market: scheme needs a store app; when none resolves it, the
                                // same page is opened as a web link.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                }
        });
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
           @Override
             public void onShow(DialogInterface arg0) 
           {
               alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
               alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
                }
        });
        alertDialog.show();
    
    }

    public void shareTo()
	{
		// Wraps the file in a content Uri from the FileProvider whose authority is the package
		// name plus ".provider"; getUriForFile throws IllegalArgumentException if the file lies
		// outside that provider's configured paths.
		Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(newString));
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
		shareIntent.setType("video/*");
		// The read grant lets the receiving app open the content Uri for this share.
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent, "Share to"));
	}
	
	/**
	 * Releases the GL player and every clip player so nothing keeps playing in the background;
	 * onResume sets the video up again from scratch.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		Log.i("libCGE_java", "activity onPause...");
		//Important! onPause should release the player's resources, the clips' players too.
		mPlayerView.stop();
		// Release follows stop so the player is halted before its resources go; onPause then
		// pauses the surface's GL rendering.
		mPlayerView.release();
        mPlayerView.onPause();
		killClipPlayers();
	}

	/** Stops and releases every audio clip's player. */
	private void killClipPlayers()
	{
		for(int i=0;i<Arrayimg2.size();i++)
		{
			Arrayimg2.get(i).killMediaPlayer();
		}
	}
	
	/**
	 * Rebuilds playback each time the activity comes to the front, reading the overlay list, clip
	 * list, filter, alpha and overlay Uri from MyApplication so they match what the editor
	 * produced.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		Log.d("pesan","resume..");
		mPlayerView.onResume();
		Uri uri = Uri.parse(newString);
		// Each list is adopted only when non-empty; otherwise the field keeps its previous value.
		if(((MyApplication)getApplication()).getArrayimg().size()>0)
		{
			Arrayimg = ((MyApplication)getApplication()).getArrayimg();
			// Each frame's canvas has the size of the text items' bitmaps: the editor's preview.
			Xahir = Arrayimg.get(0).getBitmap().getWidth();
			Yahir = Arrayimg.get(0).getBitmap().getHeight();
		}
		if(((MyApplication)getApplication()).getArrayimg2().size()>0)
		{
			Arrayimg2 = ((MyApplication)getApplication()).getArrayimg2();
		}
		// The video starts again from 0, and so may each clip that onPause stopped.
		for(int i=0;i<Arrayimg2.size();i++)
		{
			Arrayimg2.get(i).setAwalMulai(true);
		}
		Log.d("pesanp","ada coy="+Arrayimg2.size());
		mPlayerView.setVideoUri(uri, new VideoPlayerGLSurfaceView2.PlayPreparedCallback() {
		    @Override
		    public void playPrepared(MediaPlayer mp) {
		        mPlayerView.post(new Runnable() {
		        	@Override
		        	public void run() {
		        	}
		        });
		        Log.d("pesank", "kata="+((MyApplication)getApplication()).getOverlayUri());
		        mp.start();
		        // An overlay video Uri is applied only when its string has more than one
		        // character; alpha and the image filter are always set.
		        if(((MyApplication)getApplication()).getOverlayUri().length()>1)
		        mPlayerView.setVideoFilter(((MyApplication)getApplication()).getOverlayUri());
		        mPlayerView.setAlphaEffect(((MyApplication)getApplication()).getAlpha());
		        mPlayerView.setImageFilter(((MyApplication)getApplication()).getImageFilter());
		        // Seeking to 0 right after start makes playback, and with it the overlay and clip
		        // windows, begin at second 0.
		        mp.seekTo(0);
		        // This callback drives all overlay compositing and clip starts, so without it no
		        // overlay is drawn and no clip is heard.
		        mPlayerView.setUpdatecall(new UpdateCallback() {

					@Override
					public void callbackCall() {
						if(baruSeek)
						{
							mPlayerView.getPlayer().pause();
							baruSeek = false;
						}else{
								if(mPlayerView.getPlayer().isPlaying())
								{
									Log.d("pesank", "waktu="+mPlayerView.getPlayer().getCurrentPosition());
									// playback position in seconds
									float seconds = 1000*mPlayerView.getPlayer().getCurrentPosition()/1000000.0f;
									if(Arrayimg.size()>0)
									{
										//custom textures present
										if(Xahir>0 && Yahir>0)
										{
								              // A fresh transparent bitmap is built on every tick,
								              // so items no longer active vanish; items are drawn
								              // at 0,0 in list order, later ones over earlier
								              // ones.
								              Bitmap bm = Bitmap.createBitmap(Xahir,Yahir, Bitmap.Config.ARGB_8888);
								            		Canvas canvas = new Canvas(bm); 
											for(int i=0;i<Arrayimg.size();i++)
											{
												// The window is half-open: with getAwal 2 and
												// getDuration 3, an item shows for 2.0 <= seconds <
												// 5.0.
												if(seconds>=Arrayimg.get(i).getAwal() && seconds< (Arrayimg.get(i).getDuration() + Arrayimg.get(i).getAwal()))
												{
													Log.d("pesank", "cocok="+Arrayimg.get(i).getPath());
													if(Arrayimg.get(i).getBitmap()!=null)
													{
														canvas.drawBitmap(Arrayimg.get(i).getBitmap(),  0, 0, null);
													}
												}
											}
											// The finished frame is handed to the UI thread, the
											// only thread allowed to change the ImageView.
											runOnUiThread(new Runnable() {
		                        				
		    		                    		@Override
		    		                    		public void run() {
		    		                    			video.setImageBitmap(bm);
		    		                    		}
		    		                		});
										}
									}
									//audio clips: start each once when its time window is reached
									if(Arrayimg2.size()>0)
									{
										for(int i=0;i<Arrayimg2.size();i++)
										{
											// Same half-open window as the overlays, using each
											// clip's own start and duration.
											if(seconds>=Arrayimg2.get(i).getAwal() && seconds< (Arrayimg2.get(i).getDuration() + Arrayimg2.get(i).getAwal()))
											{
												// The flag is cleared before playAudio so later
												// ticks inside the same window do not start the clip
												// again; a failed start only prints its stack trace.
												if(Arrayimg2.get(i).isAwalMulai())
												{
													Arrayimg2.get(i).setAwalMulai(false);
													try {
														Arrayimg2.get(i).playAudio(Arrayimg2.get(i).getPath());
													} catch (Exception e) {
														e.printStackTrace();
													}
													
													Log.d("pesanp", "cocok="+Arrayimg2.get(i).getPath());
												}
												
											}
										}
									}
								}
						}
						runOnUiThread(new Runnable() {
    						
                    		@Override
                    		public void run() {
                    			
                    		}
                		});
					}
		        	
		        });
		 		// The seek-complete listener only logs, so the seek to 0 above triggers no further
		 		// work.
		 		mp.setOnSeekCompleteListener(new OnSeekCompleteListener() {
		               	 
		               	  @Override
		               	  public void onSeekComplete(MediaPlayer player) {
		                      Log.d("pesank", "seek complete");
		             
		               	  }
		                });
		    }
		    
		},
		 new VideoPlayerGLSurfaceView2.PlayCompletionCallback() {

		// Completion of the resume-time load changes nothing here, unlike the play button's
		// callback, which restores the buttons and frees the clips.
		@Override
		public void playComplete(MediaPlayer mp) {
		}

		@Override
		public boolean playFailed(MediaPlayer mp, int what, int extra) {
			return false;
		}
		});
	}
}
