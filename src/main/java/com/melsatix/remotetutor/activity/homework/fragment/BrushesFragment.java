/*
 * Wires a toolbar of pen size, pen type and color buttons to a Slate canvas, restores the last
 * chosen buttons from the activity's preferences, and can preload a page from a network image or a
 * local cache file. Saving copies the slate's bitmap, writes it into the homework cache directory,
 * and then either uploads it on a worker thread or keeps it local. Results go back to a Handler
 * from the caller: what 222 carries a "filename" entry in its Bundle, and -222 marks a failed
 * write or upload. A private Handler moves loader results back to the main thread. find creates
 * the slate and button references that the other methods use, so it must run first.
 */
package com.melsatix.remotetutor.activity.homework.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.apps.brushes.Slate;
import com.google.android.apps.brushes.ToolButton;
import com.miratra.R;
import com.miratra.util.LogUtil;
import com.miratra.util.NetworkUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.homework.BaseWorkFragment;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.UploadMultiImageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.LinkedList;

public class BrushesFragment extends BaseWorkFragment {

	/**
	 * Preference keys: the active tool is stored as its view tag, the pen type also as a tag, and
	 * the color as an ARGB int.
	 */
	public static final String PREF_LAST_TOOL = "tool";
    public static final String PREF_LAST_TOOL_TYPE = "tool_type";
    public static final String PREF_LAST_COLOR = "color";
    public static final String PREF_LAST_HUDSTATE = "hudup";
    public static final String WIP_FILENAME = "temporary.png";
    public static final String IMAGE_TEMP_DIRNAME = "Drawings/.temporary";
    public static final String IMAGE_SAVE_DIRNAME = "Drawings";


    /**
     * Prefix of the storage key, followed by the account id; the no-argument constructor keeps
     * "student/".
     */
    private String urlTile="student/";

	/**
	 * Name of the page's existing image. When it is non-empty, find preloads it, and a save with
	 * no changes returns it unchanged.
	 */
	private String urlTag="";

	private String filePath = "";

	/**
	 * Local path loaded by find, but only when isLoad is true and urlTag is empty.
	 */
	private String url = "";

	private boolean isLoad = false;

    private Slate mSlate;
    private View mToolsView, mColorsView;

    /**
     * Each active/last pair lets a callback deactivate the button it replaces, and lets restore
     * click back to the previous one.
     */
    private ToolButton mActiveTool;
    private ToolButton mActiveColor;
    private ToolButton mActivePenType;
    private ToolButton mLastTool;
    private ToolButton mLastColor;
    private ToolButton mLastPenType;
    private SharedPreferences mPrefs;

    private String mPendingShareFile;
    protected MediaScannerConnection mMediaScannerConnection;
    /**
     * Paths waiting to be scanned. Both scanner callbacks lock on this list, so queue changes and
     * the pending share check happen together.
     */
    private LinkedList<String> mDrawingsToScan = new LinkedList<String>();
    private MediaScannerConnection.MediaScannerConnectionClient mMediaScannerClient = new MediaScannerConnection.MediaScannerConnectionClient() {

        @Override
        public void onMediaScannerConnected() {
            LogUtil.e("media scanner connected");
            scanNext();
        }

        // Scans one path at a time. Each completed scan calls scanNext again, so the queue drains
        // in order and the connection is closed once it is empty.
        private void scanNext() {
            synchronized (mDrawingsToScan) {
                if (mDrawingsToScan.isEmpty()) {
                    mMediaScannerConnection.disconnect();
                } else {
                    String next = mDrawingsToScan.removeFirst();
                    mMediaScannerConnection.scanFile(next, "image/png");
                }
            }
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            LogUtil.e("File scanned: " + path);
            synchronized (mDrawingsToScan) {
                // The scanner returns a content Uri that is put into the send intent. Clearing
                // mPendingShareFile afterwards stops a second scan of the same path from opening
                // the chooser again.
                if (path.equals(mPendingShareFile)) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/png");
                    i.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(i, "Send drawing to:"));
                    mPendingShareFile = null;
                }
                scanNext();
            }
        }
    };
	/**
	 * Main-thread relay for worker threads: what 0 closes the progress dialog after a network
	 * load, and what 1 redraws the slate. This handler is passed to paintBitmap.
	 */
	private Handler hand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					dismissDialog();
					break;
				case 1:
					mSlate.invalidate();
					break;
				default:
					break;
			}
			
		}
	};
	
    public BrushesFragment() {
    	
    };

    /**
     * Builds a page bound to a stored image: urlTile replaces the default key prefix, and urlTag
     * names the image.
     */
    @SuppressLint("ValidFragment")
	public BrushesFragment(String urlTile,String urlTag) {
    	this.urlTile=urlTile;
    	this.urlTag=urlTag;

    }

	/**
	 * Builds a page that loads the local file at url when find runs.
	 */
	@SuppressLint("ValidFragment")
	public BrushesFragment(String url,boolean isLoad) {
		this.url=url;
		this.isLoad=isLoad;
	}

	public static interface ViewFunc {
        public void apply(View v);
    }

    /**
     * Depth-first walk that calls func only on leaf views, never on the groups that hold them. For
     * example, a colors panel made of rows of swatches reaches every swatch in every row.
     */
    public static void descend(ViewGroup node, ViewFunc func) {
        for (int i = 0; i < node.getChildCount(); i++) {
            final View child = node.getChildAt(i);
            if (child instanceof ViewGroup) {
                descend((ViewGroup) child, func);
            } else {
                func.apply(child);
            }
        }
    }

    @Override
	protected int setContentView() {
		// Phones get the compact layout; every other device gets the full one.
		if (MyApplication.IsPhone) {
			return R.layout.hard_11_s;
		}else {
			return R.layout.hard_11;
		}
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void find() {
		
		 try {
				// setupLayers reads both panels, so they must be found before it runs.
				mToolsView = view.findViewById(com.tencent.tic.R.id.tools);
			    mColorsView = view.findViewById(com.tencent.tic.R.id.colors);
			    setupLayers();

			    mSlate = (Slate) view.findViewById(com.tencent.tic.R.id.slate);
			    mMediaScannerConnection = new MediaScannerConnection(getActivity(),
			            mMediaScannerClient);

			    // One callback object is shared by every pen, brush and swatch button. Each setter
			    // applies its value to the slate and then swaps the active and last buttons.
			    final ToolButton.ToolCallback toolCB = new ToolButton.ToolCallback() {
			        @Override
			        public void setPenMode(ToolButton which, float width, float height) {
			        	
			            mSlate.setPenSize(width, height);
			            
			            // The old button is deactivated and the new tag is stored only when the
			            // selection actually changes, so clicking the same button again skips the
			            // preference write. This relies on loadSettings having set mActiveTool
			            // first.
			            mLastTool = mActiveTool;
			            mActiveTool = which;
			            if (mLastTool != mActiveTool) {
			                mLastTool.deactivate();
			                mPrefs.edit().putString(PREF_LAST_TOOL,
			                        (String) mActiveTool.getTag()).commit();
			            }

			        }

			        @Override
			        public void setPenColor(ToolButton which, int color) {
			            BrushesFragment.this.setPenColor(color);

			            mLastColor = mActiveColor;
			            mActiveColor = which;
			            if (mLastColor != mActiveColor) {
			                mLastColor.deactivate();
			                mPrefs.edit().putInt(PREF_LAST_COLOR, color).commit();
			            }
			        }
			        
			        @Override
			        public void setPenType(ToolButton which, int pentype) {
			            BrushesFragment.this.setPenType(pentype);

			            // mActivePenType starts as the whiteboard brush set in find, so the
			            // previous button is known even before loadSettings runs.
			            mLastPenType = mActivePenType;
			            mActivePenType = which;
			            if (mLastPenType != mActivePenType) {
			                mLastPenType.deactivate();
			                mPrefs.edit().putString(PREF_LAST_TOOL_TYPE,
			                        (String) mActivePenType.getTag()).commit();
			            }
			        }

			        @Override
			        public void restore(ToolButton which) {
			        	
			            LogUtil.e("tool########"+which);
			            // If which is the current selection and differs from the previous one,
			            // clicking the previous button makes it active again through the setters
			            // above. The preference then stores the button that is now active.
			            if (which == mActiveTool && which != mLastTool) {
			                mLastTool.click();
			                mPrefs.edit().putString(PREF_LAST_TOOL, (String) mActiveTool.getTag())
			                        .commit();
			            } else if (which == mActiveColor && which != mLastColor) {
			                mLastColor.click();
			                mPrefs.edit()
			                        .putInt(PREF_LAST_COLOR, ((ToolButton.SwatchButton) mActiveColor).color)
			                        .commit();
			            }
			        }

			        @Override
			        public void setBackgroundColor(ToolButton which, int color) {
			            mSlate.setDrawingBackground(color);
			        }
			    }; // toolCB

			    // set up a callback for tool selection
			    descend((ViewGroup) mColorsView, new ViewFunc() {
			        @Override
			        public void apply(View v) {
			            // Every leaf in the colors panel is cast to SwatchButton, so that panel
			            // must hold only swatches; any other view throws into the catch at the end
			            // of find.
			            ToolButton.SwatchButton b = (ToolButton.SwatchButton) v;
			            if (b != null)
			                b.setCallback(toolCB);
			        }
			    });

			    ToolButton which;
			    // The thin pen, thick pen and whiteboard brush are used without a null check. A
			    // layout that lacks one of them stops find at the catch and leaves the later setup
			    // undone. The other buttons are optional.
			    which = (ToolButton) view.findViewById(R.id.pen_thin);
			    which.setCallback(toolCB);

			    which = (ToolButton) view.findViewById(R.id.pen_medium);
			    if (which != null)
			        which.setCallback(toolCB);

			    which = (ToolButton) view.findViewById(R.id.pen_thick);
			    which.setCallback(toolCB);

			    which = (ToolButton) view.findViewById(R.id.fat_brush);
			    if (which != null)
			        which.setCallback(toolCB);
			    
			    which = (ToolButton) view.findViewById(R.id.whiteboard_brush);
			    which.setCallback(toolCB);
			    // Starting value for the pen type pair, which keeps setPenType's deactivate call
			    // from seeing a null button.
			    mActivePenType=(ToolButton) view.findViewById(R.id.whiteboard_brush);
			    mLastPenType=(ToolButton) view.findViewById(R.id.whiteboard_brush);
			    
			    which = (ToolButton) view.findViewById(R.id.felttip_brush);
			    if (which != null)
			        which.setCallback(toolCB);

			    which = (ToolButton) view.findViewById(R.id.airbrush_brush);
			    if (which != null)
			        which.setCallback(toolCB);

			    which = (ToolButton) view.findViewById(R.id.fountainpen_brush);
			    if (which != null)
			        which.setCallback(toolCB);
			    

			    // loadSettings picks the stored buttons, and clicking them here sends their pen
			    // size and pen type to the slate through toolCB.
			    loadSettings();
			    mActiveTool.click();
			    mActivePenType.click();
			    // A non-empty urlTag takes priority. When the network is available the image is
			    // fetched from the bucket; otherwise the cached jpg of the same name is used.
			    if (urlTag.length()>0) {
			    	if (NetworkUtil.isAvailable(getActivity())) {
				    	LoadImageFromUrl("https://drawings-bucket.cos.example/"+urlTile+ PreferencesUtils.getString(KeysPref.AccountID)+"/"+urlTag+".jpg");
				    }else{
				    	// The directory is created first, but loadDrawing still returns false when
				    	// the file itself is missing, which leaves the slate blank.
				    	File fileDir = new File(FileUtil.getHomeWorkCacheDir(MyApplication.WorkClassLessonID,MyApplication.WorkType));
						//判断文件夹是否存在
						if(!fileDir.exists()){
							//创建文件夹
							fileDir.mkdirs();
						}
						File file=new File(fileDir,urlTag+".jpg");
				    	loadDrawing(file.getAbsolutePath());
				    }
				}else if (isLoad) {
					loadDrawing(url);
				}
		} catch (Exception e) {
			LogHelper.WriteErrLog("BrushesFragment", "find", e);
		}
	
	    
			
	}

    /**
     * 图片网络加载
     *
     * @param url
     */
    private void LoadImageFromUrl(final String url) {

		// Shows the progress dialog and downloads on a worker thread. Message 0 is sent whether or
		// not the download succeeded, so the dialog always closes.
		LogUtil.e("url##########"+url);
			    showDialog();
			    new Thread() {

			    	public void run() {
			    		if (GetLocalOrNetBitmap(url)!=null) {
			    			mSlate.paintBitmap( GetLocalOrNetBitmap(url), hand);
				    		mSlate.setmChange(true);
						}
			    		
			    		hand.sendEmptyMessage(0);
			    	};

				}.start();

		}

	
    
    /**
     * Reads the whole stream into memory and decodes it. Because java.net.URL is used, the string
     * may name a network or file location. Any exception returns null, and decodeByteArray also
     * returns null for bytes that are not an image.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        //得到输入流之后，先转换为byte数组，
        //然后通过一个ByteArrayOutputStream来转换为编码后的图片bitmap
        //最后通过BitmapFactory的静态方法decodeByteArray得到最终的bitmap
        ByteArrayOutputStream out = null;
        InputStream in = null;
        BufferedOutputStream stream = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream());
            out = new ByteArrayOutputStream();
            stream = new BufferedOutputStream(out);
            copy(in, stream);
            // The buffered stream keeps bytes until it is flushed; without the flush, toByteArray
            // could miss the tail of the image.
            stream.flush();
            byte[] bytes = out.toByteArray();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
        	return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        } 
    }


    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024];//1K
        int read;
        // Copies in chunks of up to 1 KB until read returns -1. For example, 2500 bytes read at
        // full size are written as 1024, 1024 and then 452.
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

	@Override
	public void setListener() {
		
	}

	@Override
	public void onClick(View view) {
		
	}
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
		LogUtil.e("url#########"+urlTag+"######isVisibleToUser#####"+isVisibleToUser);
		if (isVisibleToUser) {
			loadSettings();
		}
     
    }
	
	
    private void loadSettings() {
    	  
    try {
    	
		  // Before the fragment is attached, context is null and nothing is restored; mPrefs keeps
		  // its earlier value.
		  if (context==null) {
			 
			  LogUtil.e("return##########");
			  return;
		}
        // load up stored UI state
        mPrefs = ((Activity) context).getPreferences(Context.MODE_PRIVATE);

        // The stored tag is looked up in the tools panel. If there is no tag, or no view has that
        // tag, the thin pen is used instead.
        String tool = mPrefs.getString(PREF_LAST_TOOL, null);
        if (tool != null) {
            mActiveTool = (ToolButton) mToolsView.findViewWithTag(tool);
        }
        if (mActiveTool == null) {
            mActiveTool = (ToolButton) mToolsView.findViewById(R.id.pen_thin);
        }
        mLastTool = mActiveTool;
        if (mActiveTool != null) {
            mActiveTool.click();
        }
        
        // Defaults to the "type_whiteboard" tag. There is no fallback, so an unknown tag leaves
        // mActivePenType null and no pen type button is clicked.
        String pentype = mPrefs.getString(PREF_LAST_TOOL_TYPE, "type_whiteboard");
        mActivePenType = (ToolButton) mToolsView.findViewWithTag(pentype);
        mLastPenType = mActivePenType;
        if (mActivePenType != null) {
            mActivePenType.click();
        }
        

        // The default is opaque black. The walk selects the swatch whose color matches exactly; if
        // none matches, mActiveColor keeps its previous value, which is null at first.
        final int color = mPrefs.getInt(PREF_LAST_COLOR, 0xFF000000);
        descend((ViewGroup) mColorsView, new ViewFunc() {
            @Override
            public void apply(View v) {
                ToolButton.SwatchButton b = (ToolButton.SwatchButton) v;
                if (b != null && color == b.color)
                    mActiveColor = b;
            }
        });
        mLastColor = mActiveColor;
        if (mActiveColor != null) {
            mActiveColor.click();
        }
        
        
        
    } catch (Exception e) {
    	 LogHelper.WriteErrLog("BrushesFragment","loadSettings" , e);
	}
       
    }


    @Override
    public void onDestroy() {
    	
    	super.onDestroy();
    	
    try {
    	// Clears and recycles the slate's drawing after the base class has been destroyed. Errors
    	// are logged instead of thrown.
    	if (mSlate != null) {
  	      mSlate.clear();  	      
  	      mSlate.recycle();
  	    }
  
  	  
	} catch (Exception e) {
		 LogHelper.WriteErrLog("BrushesFragment","onDestroy" , e);
	}
    	
    	
    }

    public void setPenColor(int c) {
        mSlate.setPenColor(c);
    }
    
    public void setPenType(int pentype) {
    	mSlate.setPenType(pentype);
    }

    public void clickUndo() {
        mSlate.undo();
    }

    /**
     * Three outcomes. An empty slate gives "", an unchanged slate gives urlTag and nothing is
     * uploaded, and otherwise the drawing is saved under a new name. The returned name is
     * available before the upload ends; the Handler message reports the final result.
     */
    public String clickSave(View view,Handler sHand) {
    	LogUtil.e("isEmpty########"+mSlate.isEmpty()+"###isChange###"+mSlate.isChange());
    	 Message msg=new Message();
		  msg.what=222;
		  Bundle data=new Bundle();
    	if (mSlate.isEmpty()) {
    		data.putString("filename", "");
			  msg.setData(data);
			  sHand.sendMessage(msg);
			return "";
		}
    	if (!mSlate.isChange()) {
    		  data.putString("filename", urlTag);
			  msg.setData(data);
			  sHand.sendMessage(msg);
			return urlTag;
		}
    	// saveDrawing returns as soon as its thread starts, so the view is enabled again while the
    	// upload is still running.
    	view.setEnabled(false);
    	// A millisecond count such as 123456 becomes the local file 123456.jpg and the key urlTile
    	// + account id + "/123456.jpg".
    	String filename=""+System.currentTimeMillis();
		saveDrawing(filename,sHand);
    	view.setEnabled(true);
		return filename;

    }
    
    /**
     * Saves even when nothing has changed, under urlTag with "(3)" appended. For example, "abc"
     * becomes abc(3).jpg both locally and in the upload key.
     */
    public String clickSaveAdd3(View view,Handler sHand) {
    	String filename;
    	LogUtil.e("isEmpty########"+mSlate.isEmpty()+"###isChange###"+mSlate.isChange());
    	if (mSlate.isEmpty()) {
    		Message msg=new Message();
  		  	msg.what=222;
  		  	Bundle data=new Bundle();
  		  	data.putString("filename", "");
  		  	msg.setData(data);
  		  	sHand.sendMessage(msg);
			return "";
		}
    	
    	view.setEnabled(false);
    	
    	 filename=urlTag+ "(3)";
    	 saveDrawing(filename, sHand);
    	 
    	view.setEnabled(true);
		return filename;

    }


    /**
     * Offline variant. It runs the same empty and unchanged checks, writes into the cache
     * directory without uploading, and its success message carries the full path instead of the
     * bare name.
     */
    public String clickNoNetWorkSave(View view,final  Handler sHand) {
    	
    	   Message msg=new Message();
		  	msg.what=222;
		  	Bundle data=new Bundle();
	    	if (mSlate.isEmpty()) {
	    		  data.putString("filename", "");
				  msg.setData(data);
				  sHand.sendMessage(msg);
				return "";
			}
	    	if (!mSlate.isChange()) {
	    		  data.putString("filename", urlTag);
				  msg.setData(data);
				  sHand.sendMessage(msg);
				return urlTag;
			}
	    	view.setEnabled(false);
	        final Bitmap localBits = mSlate.copyBitmap(false);
	        if (localBits == null) {
	        	LogUtil.e("save: null bitmap");
	            data.putString("filename", "");
				msg.setData(data);
				sHand.sendMessage(msg);
	            return "";
	        }
	        String filename=""+System.currentTimeMillis();
	        File fileDir = new File(FileUtil.getHomeWorkCacheDir(MyApplication.WorkClassLessonID,MyApplication.WorkType));
			//判断文件夹是否存在
			if(!fileDir.exists()){
				//创建文件夹
				fileDir.mkdirs();
			}
			final File file=new File(fileDir,filename+".jpg");
			new AsyncTask<Void, Void, String>() {
			            protected String doInBackground(Void... unused) {
			                String filename = null;
			                try {
			                	LogUtil.e("save: saving " + file.getAbsolutePath());
			                    OutputStream stream = new FileOutputStream(file);
			                    try {
			                        // PNG is lossless, so the quality argument has no effect. The
			                        // data is PNG even though the file name ends in .jpg.
			                        localBits.compress(Bitmap.CompressFormat.PNG, 0, stream);
			                        localBits.recycle();
			                    } finally {
			                        stream.close();
			                    }
			                    filename = file.getAbsolutePath();
			                    
							} catch (Exception e) {
								// On failure, filename stays null. onPostExecute then sends
								// nothing more and the slate is kept.
								sHand.sendEmptyMessage(-222);
							}
			                
			                return filename;
			            };
			
			            protected void onPostExecute(String filename) {
			                if (filename != null) {
			                	  Message msg=new Message();
			                	  msg.what=222;
			                	  Bundle data=new Bundle();
			                	  data.putString("filename",file.getAbsolutePath());
			                	  msg.setData(data);
			                	  sHand.sendMessage(msg);
			                }
			                // The slate is cleared only when the write succeeded.
			                if (filename != null) {
			                    mSlate.clear();
			                }
			            }
			        }.execute();
	        
	        view.setEnabled(true);
			return file.getAbsolutePath();
			
    }
    
    public void setVisible() {
        // isShown is also false when an ancestor view is hidden, so in that case the call shows
        // both panels.
        if (mColorsView.isShown()) {
        	mColorsView.setVisibility(View.GONE);
        	mToolsView.setVisibility(View.GONE);
        } else {
        	mColorsView.setVisibility(View.VISIBLE);
        	mToolsView.setVisibility(View.VISIBLE);
        }
    }
    public void setVisible(boolean isDraw) {
        // Only ever hides the two panels; it never shows them.
        if (mColorsView.isShown()) {
        	mColorsView.setVisibility(View.GONE);
        	mToolsView.setVisibility(View.GONE);
        }
       
    }

    public void clickClear() {
        mSlate.clear();
    }
    
 

    public void saveDrawing(final String _filename,Handler sHand) {
        saveDrawing(_filename, /* no direct share */ false,sHand);
    }

    /**
     * Both shorter overloads end here with direct set to false, so copyBitmap receives true.
     */
    public void saveDrawing(final String _filename, final boolean direct,final Handler scHand) {
        saveDrawing(_filename, direct, /* no erase */ false, /* no share */ false,
                /* no submit */ false,scHand);
    }

    public void saveDrawing(final String _filename, final boolean direct, final boolean erase, final boolean share,
            final boolean submit,final  Handler sHand) {
    	
        // A null copy is reported the same way as an empty slate: what 222 with an empty filename.
        final Bitmap localBits = mSlate.copyBitmap(!direct);
        if (localBits == null) {
        	LogUtil.e("save: null bitmap");
            Message msg=new Message();
      	  msg.what=222;
      	  Bundle data=new Bundle();
      	  data.putString("filename", "");
      	  msg.setData(data);
      	sHand.sendMessage(msg);
            return;
        }
        
    
        
        File fileDir = new File(FileUtil.getHomeWorkCacheDir(MyApplication.WorkClassLessonID,MyApplication.WorkType)+"/");
		//判断文件夹是否存在
		if(!fileDir.exists()){
			//创建文件夹
			fileDir.mkdirs();
		}
		final File file=new File(fileDir,_filename+".jpg");
		
		// The write and the upload both run off the main thread. The success message carries
		// _filename without its extension, which matches the value clickSave returns.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					
					String fileName = _filename + ".jpg";
					// Upload key, the path that the page is read back from. For example,
					// "student/", "42" and "abc" give student/42/abc.jpg.
					String filePath = urlTile
							+ PreferencesUtils.getString(KeysPref.AccountID) + "/" + fileName;
					FileOutputStream stream=new FileOutputStream(file);
					try {
						// The bitmap is recycled after the write, so localBits must not be used
						// once this point is passed.
						localBits.compress(Bitmap.CompressFormat.PNG, 100, stream);
					} finally {
						stream.close();
					}
					localBits.recycle();
					UploadMultiImageUtils.getInstance().uploadSinglePic(context, filePath, file, new UploadMultiImageUtils.OnUploadMultiImageListener() {
						
						@Override
						public void onFinishFail() {
							sHand.sendEmptyMessage(-222);
						}
						
						@Override
						public void onFinish() {
							  Message msg=new Message();
							  msg.what=222;
							  Bundle data=new Bundle();
							  data.putString("filename", _filename);
				        	  msg.setData(data);
				        	  sHand.sendMessage(msg);
						}
					});
					
				}catch (Exception e){
					sHand.sendEmptyMessage(-222);
				}
			}
		}).start();
    }

    @TargetApi(11)
    private void setupLayers() {
        // setLayerType exists only from API 11, and hasAnimations returns true on exactly those
        // versions.
        if (!hasAnimations())
            return;
        mToolsView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mColorsView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    final static boolean hasAnimations() {
        return android.os.Build.VERSION.SDK_INT >= 11;
    }

    public boolean loadDrawing(String path) {
    	
        return loadDrawing(path, /* no direct share */ false);
    }

    
    public boolean loadDrawing(String path, boolean direct){
    	
    	try {
    		 LogUtil.e("loadDrawing: " + path);
    	        // A missing file, a failed decode and an exception all return false without
    	        // clearing the slate, so the current drawing is kept.
    	        if (! new File(path).exists()) 
    	            return false;
    	       
    	        // No dithering, full ARGB_8888 and no density scaling, so the decoded pixels match
    	        // the saved file exactly.
    	        BitmapFactory.Options opts = new BitmapFactory.Options();
    	        opts.inDither = false;
    	        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
    	        opts.inScaled = false;
    	        Bitmap ori = BitmapFactory.decodeFile(path, opts);
    	        if (ori == null)
    	            return false;
    	        // Clearing first makes the loaded image replace the current drawing instead of
    	        // being painted over it. Setting the change flag means isChange reports true after
    	        // a load.
    	        mSlate.clear();
    	        mSlate.paintBitmap(ori, hand);
    	        mSlate.setmChange(true);
    	        return true;
			} catch (Exception e) {
				LogHelper.WriteErrLog("BrushesFragment", "loadDrawing", e);
			}
    	
        return false;
    }
    
    /**
     * true switches to erasing: a pen size of 18 by 48 and color 0, which as an ARGB int is fully
     * transparent. false restores the stored buttons through loadSettings, which clicks them and
     * so reapplies their size, type and color.
     */
    public void setClean(boolean isClean) {
    	LogUtil.e("isClean########"+isClean);
		if (isClean) {
			// 擦除
			mSlate.setPenSize(18, 48);
			mSlate.setPenColor(0);
		}else {
			loadSettings();
		}
		
	}
}
