package com.pribelio.glitchvideoeditorandeffects;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.appyvet.rangebar.RangeBar;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.pribelio.glitchvideoeditorandeffects.custom.CustomLayout;
import com.pribelio.glitchvideoeditorandeffects.custom.ImageView2;
import java.util.ArrayList;

public class EditVideoActivity extends AppCompatActivity  implements  AudioPickerCallback {
    FrameLayout flTimeline;

    ArrayList<ImageView> ImageArray = new ArrayList<ImageView>();
    ArrayList<CustomLayout> ImageArray2 = new ArrayList<CustomLayout>();
    ArrayList<CustomLayout> ImageArray3 = new ArrayList<CustomLayout>();
    FrameLayout cfDraw=null;

    /**
     * Drag state is shared by every item and handle, so only one gesture is tracked at a time.
     */
    public int _xDelta;
    public int _yDelta;
    public int _xDelta2;
    public int _wDelta;
    boolean draging2=false;
    boolean rightDrag=false;

    /**
     * -1 means no item has been selected yet. Handlers skip MOVE until a match sets it.
     */
    int indexselectImg=-1;
    LayoutInflater layoutInflater;
    public RangeBar rbRange;
    /*
     * property terakhir item teks, dipakai saat item dibuat ulang dari edit
     * */
    float lastEditProperty2_Awal=0,
            lastEditProperty2_Duration=0;
    float lastEditProperty2_LastX=0;
    int lastEditProperty2_Width=0;
    float lastEditProperty2_X=0;
    View view;
    int width;
    boolean addSoundBol=false;
    /**
     * Milliseconds shown by dpToPx(70) pixels of timeline. All pixel/seconds conversions divide by
     * it, so it must stay non-zero; at 1000, 70dp is one second.
     */
    float waktuItem=1000;


    /**
     * add Text Video
     */
    public void addTextFx(boolean isFromEdit){

        view = layoutInflater.inflate(R.layout.image_layout2, cfDraw, false);
        CustomLayout rl = (CustomLayout)view.findViewById(R.id.container);
        ImageView2 image = (ImageView2)view.findViewById(R.id.image);
        Bitmap bitmap =createCheckerBoard(10,300);
        if(bitmap!=null) {
            image.setImageResource(R.drawable.nn_004);

        }

        ViewGroup.LayoutParams lp = rl.getLayoutParams();
        Log.d("pesan","lebar="+waktuItem);
        Log.d("pesan","lebar="+(int)(dpToPx(this,70)*2/((waktuItem/1000f))));
        // Default text item spans two seconds. If dpToPx(this,70) returns 210 and waktuItem is
        // 1000, width is 210*2/1 = 420 px.
        lp.width =(int)(dpToPx(this,70)*2/((waktuItem/1000f)));
        rl.setLayoutParams(lp);

        int xcoord = (int) (width/2);
        rl.setX((int) (xcoord));
        rl.setY((dpToPx(this,10)/2)+20);

        // Needs at least one entry in ImageArray. get(0) is the timeline origin, and an empty list
        // throws here and in every drag handler.
        rl.setLastX(width/2-ImageArray.get(0).getX());
        // The starting duration is the index span between the range bar thumbs. Width-based
        // seconds replace it only after a handle drag.
        rl.setDuration(rbRange.getRightIndex()- rbRange.getLeftIndex());
        // Start time in seconds = pixel offset from the first timeline image × (waktuItem/1000) /
        // dpToPx(70). If dpToPx(this,70) returns 210 and the offset is 315, start is 1.5.
        rl.setAwal((width/2-ImageArray.get(0).getX())*((waktuItem/1000))/dpToPx(this,70));

        // Runs after the defaults so the saved width, position and timing from the last edit win.
        if(isFromEdit){
            ViewGroup.LayoutParams lp2 = rl.getLayoutParams();
            lp2.width =( lastEditProperty2_Width);
            rl.setLayoutParams(lp2);
            rl.setX(lastEditProperty2_X);
            rl.setLastX(lastEditProperty2_LastX);
            rl.setDuration(lastEditProperty2_Duration);
            rl.setAwal(lastEditProperty2_Awal);

        }
        // List position is how the touch handlers find this item. They compare the touched view
        // against each entry.
        ImageArray2.add(rl);


        flTimeline.addView(rl);

        ImageView ivRight=(ImageView)view.findViewById(R.id.iv_right);
        ImageView ivLeft=(ImageView)view.findViewById(R.id.iv_left);

        ivLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Raw screen coordinates minus the timeline's offset put X in the same space as
                // setX on children of flTimeline.
                final int X = (int) event.getRawX()-getRelativeLeft(flTimeline);
                final int Y = (int) event.getRawY()-getRelativeTop(flTimeline);

                // Masking strips the pointer index, so extra fingers arrive as POINTER_DOWN/UP and
                // are ignored. Only the first pointer drives the drag.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:{
                        Log.d("pesan","left--");
                        if(ImageArray2.size()>0) {
                            int selected=indexselectImg;
                            // Finds the item that owns the touched handle by identity. If nothing
                            // matches, indexselectImg keeps its previous value.
                            for(int i=0;i<ImageArray2.size();i++){
                                if(view==ImageArray2.get(i).findViewById(R.id.iv_left)){
                                    Log.d("pesan","sama="+i);
                                    indexselectImg=i;

                                }

                            }
                            Log.d("pesan","selected="+indexselectImg);

                            if(indexselectImg!=-1){
                                rightDrag=true;
                                _xDelta = X;
                                // Distance from the item's left edge to the finger. It keeps the
                                // edge under the finger during MOVE.
                                _xDelta2 = X-(int) ImageArray2.get(indexselectImg).getX();
                                _wDelta = ImageArray2.get(indexselectImg).getWidth();

                            }


                        }






                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Log.d("pesan","up");
                        rightDrag=false;

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:{
                        // rightDrag gates both handles. The left handle sets it on touch-down too.
                        if(rightDrag&&indexselectImg!=-1){
                            // tepi kiri digeser: lebar bertambah ke kiri, posisi ikut bergeser
                            int delta=(int)  ((_wDelta+_xDelta)-X);
                            Log.d("pesan","delta="+delta);
                            // Duration in seconds from pixel width. If dpToPx returns 210, a width
                            // of 420 gives 2.0.
                            float lebar=(waktuItem*((float)delta/dpToPx(EditVideoActivity.this,70f)))/1000;

                            Log.d("pesan","lebar="+lebar);
                            ViewGroup.LayoutParams lp = ImageArray2.get(indexselectImg).getLayoutParams();
                            lp.width =delta;
                            ImageArray2.get(indexselectImg).setLayoutParams(lp);
                            ImageArray2.get(indexselectImg).setDuration(lebar);
                            ImageArray2.get(indexselectImg).setX((int) (X)-_xDelta2);
                            ImageArray2.get(indexselectImg).setLastX(ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX());
                            ImageArray2.get(indexselectImg).setAwal((ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX())*((waktuItem/1000))/dpToPx(EditVideoActivity.this,70));
                        }

                        break;
                    }
                }
                // Consuming DOWN is what makes the view receive the following MOVE and UP events.
                return true;
            }

        });
        ivRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX()-getRelativeLeft(flTimeline);
                final int Y = (int) event.getRawY()-getRelativeTop(flTimeline);

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:{
                        Log.d("pesan","right--");

                        if(ImageArray2.size()>0) {
                            int selected=indexselectImg;
                            _xDelta = X;
                            rightDrag=true;
                            for(int i=0;i<ImageArray2.size();i++){
                                if(view==ImageArray2.get(i).findViewById(R.id.iv_right)){
                                    Log.d("pesan","sama="+i);
                                    indexselectImg=i;

                                }

                            }
                            if(indexselectImg!=-1) {
                                _wDelta = ImageArray2.get(indexselectImg).getWidth();


                            }


                        }


                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Log.d("pesan","up");
                        rightDrag=false;

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:{
                        if(rightDrag&&indexselectImg!=-1) {
                            // New width is the width at touch-down plus the finger travel since
                            // then. Moving left shrinks it, and nothing here stops it reaching
                            // zero or going negative.
                            int delta= (int) ((X - _xDelta)+_wDelta);
                            Log.d("pesan","delta="+delta);
                            float lebar=(waktuItem*((float)delta/dpToPx(EditVideoActivity.this,70f)))/1000;
                            Log.d("pesan","lebar="+lebar);
                            ViewGroup.LayoutParams lp = ImageArray2.get(indexselectImg).getLayoutParams();
                            lp.width =delta;
                            ImageArray2.get(indexselectImg).setLayoutParams(lp);
                            ImageArray2.get(indexselectImg).setDuration(lebar);
                        }

                        break;
                    }
                }
                return true;
            }

        });

        rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX()-getRelativeLeft(flTimeline);
                final int Y = (int) event.getRawY()-getRelativeTop(flTimeline);

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:{
                        Log.d("pesan","utama---");
                        if(ImageArray2.size()>0){
                            _xDelta = X-(int) view.getX();
                            _yDelta = Y-(int) view.getY();
                            draging2=true;
                            int selected=indexselectImg;
                            for(int i=0;i<ImageArray2.size();i++){
                                if(view==ImageArray2.get(i)){
                                    Log.d("pesan","sama="+i);
                                    indexselectImg=i;

                                }

                            }


                        }


                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Log.d("pesan","up");
                        draging2=false;

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        if(draging2) {

                            // The position is set first, because LastX and Awal are read back from
                            // getX().
                            view.setX( (int) (X-_xDelta));
                            ImageArray2.get(indexselectImg).setLastX(ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX());
                            float a=(ImageArray2.get(indexselectImg).getX()-ImageArray.get(0).getX())*((waktuItem/1000))/dpToPx(EditVideoActivity.this,70);
                            Log.d("pesanA","----------------"+("awal="+(a)));
                            ImageArray2.get(indexselectImg).setAwal((a));

                        }
                        break;
                    }
                }
                return true;
            }

        });


    }

    /**
     * add Sound Video
     */
    private void addSoundFx(String path,int ratio,boolean isImage) {
        addSoundBol=true;
        view = layoutInflater.inflate(R.layout.image_layout3, cfDraw, false);
        CustomLayout rl = (CustomLayout)view.findViewById(R.id.container);
        ImageView2 image = (ImageView2)view.findViewById(R.id.image);
        Bitmap bitmap =createCheckerBoard(10,300);
        // Icons are set only when createCheckerBoard returns non-null.
        if(bitmap!=null) {
            if(isImage){
                image.setImageResource(R.drawable.ic_music_note_black_24dp);

            }else
            {
                image.setImageResource(R.drawable.ic_library_music_black_24dp);

            }

        }

        ViewGroup.LayoutParams lp = rl.getLayoutParams();
        Log.d("pesan","lebar="+waktuItem);
        Log.d("pesanp","lebar="+(int)(dpToPx(this,70)*(ratio/1000f)/((waktuItem/1000f))));
        // Width comes from ratio in milliseconds. If dpToPx(this,70) returns 210, a ratio of 3000
        // gives 630 px and a duration of 3.0.
        lp.width =(int)(dpToPx(this,70)*(ratio/1000f)/((waktuItem/1000f)));
        rl.setLayoutParams(lp);
        // isImage also picks which icon is shown above.
        rl.setGambarSound(isImage);
        rl.setPath(path);


        int xcoord = (int) (width/2);
        rl.setX((int) (xcoord));
        // Sound items sit on a lower row than text items (dpToPx(70)/2 versus dpToPx(10)/2 plus
        // 20).
        rl.setY(dpToPx(this,70)/2+20);

        rl.setLastX(width/2-ImageArray.get(0).getX());
        rl.setDuration((ratio/1000f));
        rl.setAwal((width/2-ImageArray.get(0).getX())*((waktuItem/1000))/dpToPx(this,70));

        ImageArray3.add(rl);

        flTimeline.addView(rl);

        ImageView ivRight=(ImageView)view.findViewById(R.id.iv_right);
        ImageView ivLeft=(ImageView)view.findViewById(R.id.iv_left);
        // tombol kanan menghapus item suara dari timeline
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int hasil=-1;
                for(int i=0;i<ImageArray3.size();i++){
                    if(view==ImageArray3.get(i).findViewById(R.id.iv_right)){
                        hasil=i;
                    }
                }
                if(hasil!=-1) {
                    // Removes the view before the list entry. Later sound items shift down one
                    // index.
                    flTimeline.removeView(ImageArray3.get(hasil));
                    ImageArray3.remove(hasil);
                }
            }
        });

        rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX()-getRelativeLeft(flTimeline);
                final int Y = (int) event.getRawY()-getRelativeTop(flTimeline);

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:{
                        Log.d("pesan","utama---");
                        if(ImageArray3.size()>0){
                            _xDelta = X-(int) view.getX();
                            _yDelta = Y-(int) view.getY();
                            draging2=true;
                            int selected=indexselectImg;
                            for(int i=0;i<ImageArray3.size();i++){
                                if(view==ImageArray3.get(i)){
                                    Log.d("pesan","sama="+i);
                                    indexselectImg=i;

                                }

                            }


                        }


                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        Log.d("pesan","up");
                        draging2=false;

                        break;
                    }

                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        if(draging2&&ImageArray3.size()>0) {
                            // item suara tidak boleh digeser melewati awal timeline
                            if((X-_xDelta)>ImageArray.get(0).getX()) {
                                view.setX((int) (X - _xDelta));
                                ImageArray3.get(indexselectImg).setLastX(ImageArray3.get(indexselectImg).getX() - ImageArray.get(0).getX());
                                float a = (ImageArray3.get(indexselectImg).getX() - ImageArray.get(0).getX()) * ((waktuItem / 1000)) / dpToPx(EditVideoActivity.this, 70);
                                Log.d("pesanA", "----------------" + ("awal=" + (a)));
                                ImageArray3.get(indexselectImg).setAwal((a));

                                // Marks the sound layout as changed after each accepted move.
                                addSoundBol = true;
                            }
                        }
                        break;
                    }
                }
                return true;
            }

        });


    }



}
