/*
 * Fragment that shows the offer title and text from variabili, with a share button that builds a
 * plain-text share intent and an exit button that ends the process. The reauthorization flag is
 * kept across recreation through the instance-state bundle.
 */
package com.travel.agency;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MainFragment extends Fragment {
	
    private static final String TAG = "MainFragment";
    private Button shareButton;
    private Button escib;
    
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    private boolean pendingPublishReauthorization = false;
    private String  mondoattivo;
    private int record;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mainfb, container, false);
        
        TextView titolo;
		TextView  testo;
		
		titolo=  (TextView)view.findViewById(R.id.textView0);
		testo=  (TextView)view.findViewById(R.id.textView1);
		
		titolo.setText(variabili.txttitolo);
		testo.setText(variabili.txttesto);
		
        
        shareButton = (Button) view.findViewById(R.id.shareButton);
        
       
        
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            	publishStory();
            }
         });

        escib = (Button) view.findViewById(R.id.esci);
        
        escib.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	esci();	
           }
         });
     
        
        // Restores the flag saved in onSaveInstanceState; it defaults to false when the key is
        // absent.
        if (savedInstanceState != null) {
            pendingPublishReauthorization = 
                savedInstanceState.getBoolean(PENDING_PUBLISH_KEY, false);

        }
        
       
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
         

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
      
    }
    
   

    @Override
    public void onPause() {
        super.onPause();
         
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
    }
    
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
      
    }
   

    /**
     * Builds the share post and hands it to the share sheet. A link or picture shorter than 5 characters falls back to
     * a default. For example, an empty link becomes the showoff URL with idoff and struttura.
     */
    private void publishStory() {
              
              Bundle postParams = new Bundle();
              postParams.putString("name", "Travel Agency");
              postParams.putString("caption", variabili.txttitolo);
              postParams.putString("description", variabili.txttesto);
              if (variabili.link.length()<5)
              {
              postParams.putString("link", "http://agency-portal.example/showoff.php?idoff="+variabili.idoff+"&str="+variabili.struttura);
              }
              else
              {
              postParams.putString("link", variabili.link);	
              	
              }
              if (variabili.txtimg.length()<5)
              {
              postParams.putString("picture", "http://agency-portal.example/travelagency512.png");
              }
              else
              {
            	  postParams.putString("picture", variabili.txtimg);  
              }
              // The share intent carries the caption as subject, and the description with the link
              // on the next line as text.
              Intent invia = new Intent(Intent.ACTION_SEND);
              invia.setType("text/plain");
              invia.putExtra(Intent.EXTRA_SUBJECT, postParams.getString("caption"));
              invia.putExtra(Intent.EXTRA_TEXT, postParams.getString("description") + "\n" + postParams.getString("link"));
              startActivity(Intent.createChooser(invia, "Condividi"));
	}
    
   

    /**
     * Returns true when every element of subset is in superset; an empty subset gives true.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
    
    
 /**
  * System.exit ends the whole app process, not just this fragment or its activity.
  */
 public void esci()
 {
	 
	 System.exit(0);
 }
}
