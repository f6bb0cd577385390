/*
 * Shows a login area for the user's Facebook account and, once a session is open, lets the user
 * invite friends through a requests dialog or post a story through a feed dialog. A
 * UiLifecycleHelper receives this fragment's onCreate, onResume, onActivityResult, onPause,
 * onDestroy and onSaveInstanceState calls so it can track the session. Session changes reach
 * onSessionStateChange through the status callback, and that method shows or hides the buttons,
 * texts and profile picture. Test details read from the launching Intent in onCreate choose the
 * mode: with a nonzero testId the feed post describes that test, and a successful post returns to
 * MainActivity with those details.
 */
package com.valbenor.kingsacademy;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.facebook.widget.ProfilePictureView;
import com.facebook.widget.WebDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * FacebookMainFragment - extends fragment to render application content. Handles 
 * Facebook Request Dialog and Feed dialog.
 * 
 */
public class FacebookMainFragment extends Fragment {
    private static final String TAG = "MainFragment";
    private UiLifecycleHelper uiHelper;
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    /**
     * Bundle key used to save pendingPublishReauthorization in onSaveInstanceState and read it
     * back in onCreateView, so the flag survives the fragment being recreated.
     */
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    private ProfilePictureView profilePictureView;
    private TextView userNameView;

	/**
	 * Test details copied from the launching Intent. testId stays 0 when no test is passed, and 0
	 * selects the generic invite-and-share mode in onSessionStateChange, publishFeedDialog and
	 * goToEndTest.
	 */
	int testId=0;String testName=null;int testMarks=0;int testDuration=0;int testType=0;
	
    private Button sendRequestButton;
    private Button publishButton;
    TextView fbDisplayMessage=null;
    TextView fbTopMessage=null;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.activity_facebook, container, false);

        // Find the Facebook Login/Log out Button
        LoginButton authButton = (LoginButton) view.findViewById(R.id.authButton);
        
        // Find the Textview to display Content on activity
        fbDisplayMessage = (TextView) view.findViewById(R.id.fbTextDisplay);
        fbTopMessage = (TextView) view.findViewById(R.id.fbTopMessage);
        
        sendRequestButton = (Button) view.findViewById(R.id.sendRequestButton);
        sendRequestButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendRequestDialog();
            }
        });
        
        publishButton = (Button) view.findViewById(R.id.publishButton);
        publishButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                publishFeedDialog();
            }
        });
        
        // A fresh start has no saved state, so the flag keeps its false default.
        if (savedInstanceState != null) {
            pendingPublishReauthorization = 
                savedInstanceState.getBoolean(PENDING_PUBLISH_KEY, false);
        }
        
        return view;
    }
    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        try{
	        // If the Intent has no extras, getExtras() returns null and the first getInt throws.
	        // The empty catch then leaves every test field at its default, so testId stays 0. Keys
	        // that are absent from a non-null bundle give 0 or null.
	        Bundle b= getActivity().getIntent().getExtras();
        	testId =b.getInt("testId");
        	testName=b.getString("testName");
        	testMarks=b.getInt("testMarks");
        	testDuration=b.getInt("testDuration");
        	testType=b.getInt("testType");
	        }catch (Exception e) {
			}
        // Facebook for Android SDK
        uiHelper = new UiLifecycleHelper(getActivity(), callback);
        // The later lifecycle methods all forward to this same helper instance, so it is created
        // here in onCreate together with the session callback.
        uiHelper.onCreate(savedInstanceState);
    }
    
    @Override
	    public void onStart(){
	    	
	    	// The profile picture is looked up in the activity's view tree rather than in the
	    	// fragment's own view. By onStart that tree already contains the fragment's layout.
	    	profilePictureView = (ProfilePictureView) getActivity().findViewById(R.id.selection_profile_pic);
	        profilePictureView.setCropped(true);
		super.onStart();
	    }

    @Override
    public void onResume() {
        super.onResume();
        // For scenarios where the main activity is launched and user
        // session is not null, the session state change notification
        // may not be triggered. Trigger it if it's open/closed.
        Session session = Session.getActiveSession();
        if (session != null &&
               (session.isOpened() || session.isClosed()) ) {
            // The exception is null because this replays the session's current state rather than
            // reporting a new change.
            onSessionStateChange(session, session.getState(), null);
        }
        
        uiHelper.onResume();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handle Facebook SDK response
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The pending flag is written next to the helper's own session state so that both come
        // back together in onCreate and onCreateView.
        outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
        uiHelper.onSaveInstanceState(outState);
    }

    /**
     * Receives each session state change that the SDK reports through uiHelper and hands it on
     * unchanged to onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, 
                Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };
    

    private boolean pendingPublishReauthorization = false;
    
    /**
     * Has three outcomes. A failed login only shows a toast and leaves the views as they were. An
     * opened state reveals the buttons and asks for the user's name and picture. A closed state
     * hides the buttons and picture and shows login prompts. CLOSED_LOGIN_FAILED is tested first
     * because it is also a closed state, so without that test the closed branch would run with no
     * toast.
     */
    private void onSessionStateChange(Session session, SessionState state, 
             Exception exception) {
        if (state == SessionState.CLOSED_LOGIN_FAILED){
        	Toast.makeText(getActivity(),"Problem in Login , Please check your Internet Connection.", Toast.LENGTH_LONG).show();
        }else if (state.isOpened()) {
        	// The invite button appears only in generic mode (testId 0). After a test, only the
        	// share button is offered.
        	if(testId==0){
            sendRequestButton.setVisibility(View.VISIBLE);
        	}
            publishButton.setVisibility(View.VISIBLE);
            fbDisplayMessage.setText("Invite and Share with Friends.");
            fbTopMessage.setText("Welcome");
            profilePictureView.setVisibility(View.VISIBLE);
            // The state passed in comes from the callback, while the request needs the session
            // itself to be open, so the session is checked again here.
            if (session.isOpened()) {
            	// Make an API call to get user data and define a 
                // new callback to handle the response.
                Request request = Request.newMeRequest(session, 
                        new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        // If the response is successful
                        if (user != null) {
                            profilePictureView.setProfileId(user.getId());
                            // The user's name replaces the "Welcome" header only when the request
                            // returns a user. On failure the header keeps "Welcome" and the
                            // picture gets no profile id.
                            fbTopMessage.setText(user.getName());
                        }
                        response.getError();
                    }
                });
                // The request runs asynchronously, so the views above are already visible while
                // the name and picture are still loading.
                request.executeAsync();
            }
            
           
        } else if (state.isClosed()) {
            sendRequestButton.setVisibility(View.INVISIBLE);
            publishButton.setVisibility(View.INVISIBLE);
            profilePictureView.setVisibility(View.INVISIBLE);
            fbDisplayMessage.setText("To Invite and Share with Friends , Login with Facebook.");
            fbTopMessage.setText("Log in to use your facebook account");
        }
    }
    /**
     * Opens the friend-request dialog on the active session with a fixed invite message. Three
     * toasts can result: a cancel error, or a result without a "request" id, gives "Request
     * cancelled"; any other error gives "Network Error"; a request id gives "Request sent".
     */
    private void sendRequestDialog() {
    	Bundle params = new Bundle();
        params.putString("message", "Give Online/Offline test on Android Mobile.");

        WebDialog requestsDialog = (
            new WebDialog.RequestsDialogBuilder(getActivity(),
                Session.getActiveSession(),
                params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values, FacebookException error) {
                        if (error != null) {
                            if (error instanceof FacebookOperationCanceledException) {
                                Toast.makeText(getActivity().getApplicationContext(), 
                                    "Request cancelled", 
                                    Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity().getApplicationContext(), 
                                    "Network Error", 
                                    Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            final String requestId = values.getString("request");
                            if (requestId != null) {
                                Toast.makeText(getActivity().getApplicationContext(), 
                                    "Request sent", 
                                    Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity().getApplicationContext(), 
                                    "Request cancelled", 
                                    Toast.LENGTH_SHORT).show();
                            }
                        }   
                    }

                })
                .build();
        requestsDialog.show();
    }
    
    /**
     * Returns false at the first element of subset that superset lacks; otherwise it returns true.
     * An empty subset therefore gives true.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
    
    private void publishFeedDialog() {
    	String name=Constant.app_name+" App for Android";
    	String caption="Give online/offline test on your Android Device.";
    	String description =Constant.app_name+" Android App is a powerful Android Application "
    			+ "which provide you a platform for giving online/offline test."
    			+ "Now our test reports are available here with other exciting "
    			+ "features like invite friend , offline saving etc.";
    	String link = Constant.play_store;
    	if(testId!=0){
	        try {
				// URLDecoder turns %XX sequences and '+' into characters. If decoding throws
				// UnsupportedEncodingException, name keeps the generic app title, but the caption
				// and description below still switch to test mode.
				name =  URLDecoder.decode(testName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	        caption="Register here. Free test are available";
	    	description ="I just attempted "+name+" Online Test.";
    	}
    	
        Bundle params = new Bundle();
        params.putString("name", name);
        params.putString("caption", caption);
        params.putString("description", description);
        params.putString("link", link);
        // The picture URL is the server base joined directly to "facebook.png", so
        // Constant.serverUrl needs its trailing separator.
        params.putString("picture", Constant.serverUrl+"facebook.png");

        WebDialog feedDialog = (
            new WebDialog.FeedDialogBuilder(getActivity(),
                Session.getActiveSession(),
                params))
            .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                @Override
                public void onComplete(Bundle values, 
                    FacebookException error) {
                    // A post id means the story was posted. A null error without a post id, or a
                    // cancel error, both count as cancelled. Any other error is treated as a
                    // failed post.
                    if (error == null) {
                        // When the story is posted, echo the success
                        // and go back to the test result.
                        final String postId = values.getString("post_id");
                        if (postId != null) {
                        	 Toast.makeText(getActivity(), "Published successfully.", 
                                     Toast.LENGTH_SHORT).show();
                        	 // The app returns to the test result only after a confirmed post.
                        	 // Cancels and errors leave the user on this screen.
                        	 goToEndTest();
                        } else {
                            // User clicked the Cancel button
                            Toast.makeText(getActivity().getApplicationContext(), 
                                "Publish cancelled", 
                                Toast.LENGTH_SHORT).show();
                        }
                    } else if (error instanceof FacebookOperationCanceledException) {
                        // User clicked the "x" button
                        Toast.makeText(getActivity().getApplicationContext(), 
                            "Publish cancelled", 
                            Toast.LENGTH_SHORT).show();
                    } else {
                        // Generic, ex: network error
                        Toast.makeText(getActivity().getApplicationContext(), 
                            "Error posting story", 
                            Toast.LENGTH_SHORT).show();
                    }
                }

            })
            .build();
        feedDialog.show();
    }

	/**
	 * Does nothing in generic mode (testId 0). Otherwise it sends the test details back to
	 * MainActivity along with facebookPost=1 and splashScreen "No". Any exception while building
	 * or starting the Intent is only printed.
	 */
	public void goToEndTest(){
		if(testId!=0){
	        	try{
	        		int facebookPost=1;
	        		Intent i =new Intent();
	        		i.putExtra("testId", testId);
		        	i.putExtra("testName", testName);
		        	i.putExtra("testMarks", testMarks);
		        	i.putExtra("testDuration", testDuration);
		        	i.putExtra("testType", testType);
		        	i.putExtra("facebookPost", facebookPost);
		        	i.putExtra("splashScreen", "No");
		        	i.setClass(getActivity(), MainActivity.class);
		        	// CLEAR_TOP reuses an existing MainActivity in the task and removes the
		        	// activities above it, instead of stacking a new copy.
		        	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);       
	     			getActivity().finish();
	    			// finish() only marks the activity to close, so getActivity() is still valid
	    			// here to start MainActivity.
	    			getActivity().startActivity(i);
	    			}catch (Exception e) {
	    				e.printStackTrace();
					}
	        	}
        }
}
