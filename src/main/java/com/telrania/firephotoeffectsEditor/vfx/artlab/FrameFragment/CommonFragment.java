/*
 * Shows a horizontal strip of frame choices for one of three sets picked by a mode string, then
 * asks the Parse backend for that set's JSON description and appends the frames it lists.
 * onCreateView fills frames with ten bundled drawable ids and localModel with ten matching
 * entries, hands both lists to CommonAdapter, then starts the remote load. loadFrames finds the
 * JSON file's URL and passes it to requestFramesJson, which adds FrameModel objects to the same
 * frames list the adapter was given. A tap comes back through call or updateImage, which forward
 * to the host activity, so the host must be a FramePowerActivity.
 */
package com.telrania.firephotoeffectsEditor.vfx.artlab.FrameFragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.firephotoeffectsEditor.vfx.artlab.R;
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.FrameActivity;
import com.telrania.firephotoeffectsEditor.vfx.artlab.activities.FramePowerActivity;
import com.telrania.firephotoeffectsEditor.vfx.artlab.adapters.CommonAdapter;
import com.telrania.firephotoeffectsEditor.vfx.artlab.utils.MyApplication;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonFragment extends Fragment implements  CommonCallBack {

    RecyclerView recyclerView;

    /**
     * Raw list that is shared with the adapter. Bundled drawable ids are Integers and remote
     * entries appended later are FrameModel objects, so positions 0 to 9 hold ids and any later
     * positions hold models.
     */
    ArrayList frames =new ArrayList<Integer>();

    private CommonAdapter adapter;

    /**
     * Ten entries added in the same order as the ten drawable ids, so index i here goes with index
     * i in frames.
     */
    private ArrayList<LocalFrameModel> localModel =new ArrayList<>();

    /**
     * Set key: "Hn" and "Nm" each pick a set, and any other value falls to the third set. It also
     * picks the refCode for the remote query.
     */
    String mode;
    /**
     * Cast to FramePowerActivity in call and updateImage, so it must hold that activity.
     * onCreateView overwrites it with getActivity(), so a re-created fragment has it as well.
     */
    private Context context;
    
    /** The framework re-creates the fragment through this; mode comes back from the arguments. */
    public CommonFragment() {
    }

    /**
     * Stores mode in the arguments as well as the field, because only the arguments survive the
     * framework re-creating the fragment through the no-argument constructor.
     */
    public CommonFragment(Context context, String mode)
    {
        this.context = context;
        this.mode=mode;
        Bundle args = new Bundle();
        args.putString("mode", mode);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_recycler,container,false);
        // Both lists are rebuilt on every view creation, so the adapter built below gets fresh
        // lists and the remote load starts again.
        frames =new ArrayList<Integer>();
        localModel =new ArrayList<>();
        // Requires arguments with a "mode" key, as the two-argument constructor writes; without
        // it, the equals call below throws.
        mode = getArguments().getString("mode");
        context = getActivity();
        if(mode.equals("Hn")) {

            frames.add(R.drawable.hnd01);
            frames.add(R.drawable.hnd02);
            frames.add(R.drawable.hnd03);
            frames.add(R.drawable.hnd04);
            frames.add(R.drawable.hnd05);
            frames.add(R.drawable.hnd06);
            frames.add(R.drawable.hnd07);
            frames.add(R.drawable.hnd08);
            frames.add(R.drawable.hnd09);
            frames.add(R.drawable.hnd10);

            localModel.add(new LocalFrameModel(50, 85, 220, 219));
            localModel.add(new LocalFrameModel( 67,  65, 233,  212));
            localModel.add(new LocalFrameModel( 282,  76, 257,  242));
            localModel.add(new LocalFrameModel( 293,  86, 257,  247));
            localModel.add(new LocalFrameModel( 68,  77, 268,  251));
            localModel.add(new LocalFrameModel( 266,  94, 263,  220));
            localModel.add(new LocalFrameModel( 258,  71, 257,  250));
            localModel.add(new LocalFrameModel( 88,  77, 263,  242));
            localModel.add(new LocalFrameModel( 64,  76, 255,  248));
            localModel.add(new LocalFrameModel( 80,  85, 260,  236));
        } else if (mode.equals("Nm")) {
            frames.add(R.drawable.one);
            frames.add(R.drawable.two);
            frames.add(R.drawable.three);
            frames.add(R.drawable.four);
            frames.add(R.drawable.five);
            frames.add(R.drawable.six);
            frames.add(R.drawable.seven);
            frames.add(R.drawable.eight);
            frames.add(R.drawable.nine);
            frames.add(R.drawable.ten);

            localModel.add(new LocalFrameModel(  81,  85, 305,  290));
            localModel.add(new LocalFrameModel(  88,  80, 293,  278));
            localModel.add(new LocalFrameModel(  83,  81, 293,  278));
            localModel.add(new LocalFrameModel(  93,  92, 302,  288));
            localModel.add(new LocalFrameModel(  83,  84, 302,  288));
            localModel.add(new LocalFrameModel( 218,  107, 318,  303));
            localModel.add(new LocalFrameModel( 72,  82, 294,  280));
            localModel.add(new LocalFrameModel( 244,  71, 305,  290));
            localModel.add(new LocalFrameModel(  96,  89, 272,  259));
            localModel.add(new LocalFrameModel( 147,  59, 311,  296));


        }
        else {
            frames.add(R.drawable.fxa);
            frames.add(R.drawable.fxb);
            frames.add(R.drawable.fxc);
            frames.add(R.drawable.fxd);
            frames.add(R.drawable.fxe);
            frames.add(R.drawable.fxf);
            frames.add(R.drawable.fxg);
            frames.add(R.drawable.fxh);
            frames.add(R.drawable.fxi);
            frames.add(R.drawable.fxj);


            localModel.add(new LocalFrameModel(76, 166, 235, 215));
            localModel.add(new LocalFrameModel( 57, 256,  231, 233));
            localModel.add(new LocalFrameModel( 62,  85,  269, 266));
            localModel.add(new LocalFrameModel( 275,  71,  255, 240));
            localModel.add(new LocalFrameModel( 271,  78,  282, 267));
            localModel.add(new LocalFrameModel( 277,  71,  272, 252));
            localModel.add(new LocalFrameModel( 259, 65, 284,  274));
            localModel.add(new LocalFrameModel( 299,  54,  246, 234));
            localModel.add(new LocalFrameModel( 80,  82,  295, 277));
            localModel.add(new LocalFrameModel( 294,  233,  266, 245));


        }
        recyclerView=view.findViewById(R.id.recyclerView);
        // A single horizontal row, where the two language-specific fragments use two-column grids.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // Receives the same list objects that requestFramesJson later appends to before it calls
        // notifyDataSetChanged.
        adapter=new CommonAdapter(getLayoutInflater(),frames,localModel,this);
        recyclerView.setAdapter(adapter);
        Log.e("Created","Fragment");

        // Same three-way split as above: a mode other than "Hn" or "Nm" loads the English refCode.
        switch (mode){
            case "Hn":
                loadFrames(getContext(), FrameActivity.HINDI_FRAME);
                break;
            case "Nm":
                loadFrames(getContext(), FrameActivity.NUMBER_FRAME);
                break;
            default:
                loadFrames(getContext(), FrameActivity.ENGLISH_FRAME);
                break;
        }


        return view;
    }


    /**
     * Looks up the first AppXML row whose refCode matches and fetches only its jsonFile and
     * jsonChangeTag fields. A failure reported to the callback, such as no match or a network
     * error, is ignored and leaves just the bundled frames. A row without jsonFile fails at
     * file.getUrl() and is caught inside the callback.
     */
    private void loadFrames(final Context context, final int refCode) {

        try {
            ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("AppXML");
            parseQuery.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            parseQuery.whereEqualTo("refCode", refCode);
            parseQuery.getFirstInBackground((object, e) -> {
                if (e == null) {
                    try {
                        final ParseFile file = (ParseFile) object.get("jsonFile");
                        Log.e("change tag", object.get("jsonChangeTag") + "");
                        // The change tag is only logged, so the JSON is downloaded again on every
                        // call.
                        requestFramesJson(file.getUrl());
                        Log.e("url", file.getUrl());
                    } catch (IllegalStateException ill) {
                        ill.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or starting the query reach this catch;
            // failures of the background fetch arrive as e in the callback instead.
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects an object with imageUrl and a frames array, where each entry has image and subFrames
     * with x, y, width and height. The full URL is imageUrl + image with no separator added, so
     * imageUrl "base/" and image "f1.png" give "base/f1.png". Only the first sub-frame's box is
     * read.
     */
    private void requestFramesJson(final String downloadUrl) {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, downloadUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    String baseUrl = response.getString("imageUrl");
                    JSONArray jsonArray = response.getJSONArray("frames");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObjResult = jsonArray.getJSONObject(i);
                        String imagePath = jsonObjResult.getString("image");
                        JSONArray subFrames = jsonObjResult.getJSONArray("subFrames");
                        // An empty subFrames array throws JSONException here, which stops the loop
                        // at this frame.
                        JSONObject subFrame = subFrames.getJSONObject(0);
                        int x = subFrame.getInt("x");
                        int y = subFrame.getInt("y");
                        int width = subFrame.getInt("width");
                        int height = subFrame.getInt("height");


                        // Appended after the bundled ids, so the first remote frame lands at
                        // position 10.
                        frames.add(new FrameModel(baseUrl + imagePath, x, y, width, height));
                        Log.e("x", x + "");

                    }


                    // A JSONException ends the loop early. Frames added before it stay in the
                    // list, and the catch below shows them.
                    adapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    Log.e("Error", "" + e.getMessage());
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Sends the request through the app-wide queue. The listener above runs when Volley
        // delivers the response, which by default happens on the main thread, where
        // notifyDataSetChanged belongs.
        MyApplication.getInstance().addToRequestQueue(req);

    }


    /**
     * Stores the chosen frame in FrameActivity's static FrameImage before calling updateFrame, so
     * anything updateFrame reads from that field sees this choice. Throws ClassCastException if
     * the host is not a FramePowerActivity.
     */
    @Override
    public void call(FrameData frameData) {

        FrameActivity.FrameImage=frameData;


        ((FramePowerActivity)context).updateFrame();

    }

    /**
     * Forwards straight to the host's updateImage and has the same host-type requirement as call.
     */
    @Override
    public void updateImage() {

        ((FramePowerActivity)context).updateImage();
    }
}
