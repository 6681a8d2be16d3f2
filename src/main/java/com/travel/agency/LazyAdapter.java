package com.travel.agency;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of listaeventi: title, citta, price, cons and the image at thumb_url. Both buttons are
 * tagged with the item's id, its 1-based place in the whole list, so they still find it when the
 * list is filtered.
 */
public class LazyAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = LayoutInflater.from(activity).inflate(R.layout.list_row, parent, false);
		}
		HashMap<String, String> riga = data.get(position);
		((TextView) vi.findViewById(R.id.title)).setText(riga.get(listaeventi.KEY_TITLE));
		((TextView) vi.findViewById(R.id.citta)).setText(riga.get(listaeventi.KEY_CITTA));
		((TextView) vi.findViewById(R.id.inizio)).setText(riga.get(listaeventi.KEY_INIZIO));
		((TextView) vi.findViewById(R.id.cons)).setText(riga.get(listaeventi.KEY_CONS));
		vi.findViewById(R.id.carrello).setTag(riga.get(listaeventi.KEY_ID));
		vi.findViewById(R.id.dettagli).setTag(riga.get(listaeventi.KEY_ID));
		caricaImmagine((ImageView) vi.findViewById(R.id.list_image), riga.get(listaeventi.KEY_THUMB_URL));
		return vi;
	}

	/** Shows noimage_g, then the image at url once it is downloaded off the main thread. */
	public static void caricaImmagine(final ImageView immagine, final String url) {
		immagine.setImageResource(R.drawable.noimage_g);
		immagine.setTag(url);
		new AsyncTask<String, String, Bitmap>() {
			protected Bitmap doInBackground(String... args) {
				try {
					InputStream is = new URL(url).openStream();
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					Utils.CopyStream(is, os);
					is.close();
					byte[] b = os.toByteArray();
					return BitmapFactory.decodeByteArray(b, 0, b.length);
				} catch (Exception e) {
					return null;
				}
			}

			protected void onPostExecute(Bitmap bm) {
				if (bm != null && url.equals(immagine.getTag())) {
					immagine.setImageBitmap(bm);
				}
			}
		}.execute();
	}
}
