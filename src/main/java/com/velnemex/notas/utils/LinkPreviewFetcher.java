/*
 * Fills a note's link title, image link and, when missing, its date from a web page, then tells
 * the calling screen which view to show. The page is downloaded and parsed with Jsoup on an
 * AsyncTask background thread, and the note is changed on that thread. onPostExecute then runs on
 * the main thread afterwards. Open Graph meta tags take priority, with the page's title element
 * and first image as fallbacks.
 */
package com.velnemex.notas.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.velnemex.notas.note.Note;
import com.velnemex.notas.ui.note.create.FastNoteActivity;

import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class LinkPreviewFetcher {

    public static void fetchLinkPreview(final Context context, final String url, final Note note) {

        new AsyncTask<Void, Void, Void>() {

            // Set only after every step has completed; any exception leaves it false.
            boolean success;

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    success = false;

                    org.jsoup.nodes.Document document = Jsoup.connect(url).get();

                    ArrayList<org.jsoup.nodes.Element> metaTags = document.select("meta[property^=og:]");

                    String ogImageLink = null;
                    String ogTitleLink = null;

                    // When a property appears more than once the last tag wins, e.g. two og:image
                    // tags keep the second.
                    for (int i = 0; i < metaTags.size(); i++) {
                        org.jsoup.nodes.Element element = metaTags.get(i);

                        String property = element.attr("property");

                        if ("og:image".equals(property)) {
                            ogImageLink = element.attr("content");
                        } else if ("og:description".equals(property)) {
                            element.attr("content");
                        } else if ("og:title".equals(property)) {
                            ogTitleLink = element.attr("content");
                        }
                    }

                    //Title

                    if (ogTitleLink != null && !ogTitleLink.equals("")) {

                        note.setTitleLink(ogTitleLink);

                    } else {
                        // A page without a title element makes get(0) throw, which ends in the
                        // catch and the editor path.
                        Element title = document.getElementsByTag("title").get(0);

                        // An empty title element gives no title.
                        String noteTitle = title.childNodeSize() > 0 ? title.childNode(0).toString() : null;

                        if (noteTitle != null) {
                            note.setTitleLink(noteTitle);
                        }
                    }

                    //Image

                    if (ogImageLink != null && !ogImageLink.equals("")) {

                        note.setImageLink(ogImageLink);

                    } else {
                        // Without og:image the first img is used; absUrl resolves relative sources
                        // against the page URL. A page without images gives no image.
                        Element img = document.getElementsByTag("img").first();

                        String noteImage = img != null ? img.absUrl("src") : null;

                        if (noteImage != null) {
                            note.setImageLink(noteImage);
                        }
                    }

                    // An existing date is kept; only a note without one gets the current time.
                    if (note.getDate() == null) {
                        Date date = new Date();
                        note.setDate(date);
                    }

                    success = true;

                } catch (Exception ex) {
                    // Any failure, network or parsing, is only printed, and the note may already
                    // hold a title or image set before it.
                    ex.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (success) {
                    // Only a FastNoteActivity is notified and other contexts get nothing; success
                    // shows the preview, failure falls back to the editor.
                    if (context instanceof FastNoteActivity) {
                        ((FastNoteActivity) context).showLinkPreview();
                    }
                } else {
                    if (context instanceof FastNoteActivity) {
                        ((FastNoteActivity) context).showEditor();
                    }
                }
            }
        }.execute();

    }
}
