/*
 * Settings form for three caches (data, query and count) and for the two intervals over which
 * cache statistics are averaged. For each cache, the on/off state travels inside its seconds
 * value. A setter given 0 unticks the box and disables the cache's controls, and any other value
 * ticks and enables them. A getter returns 0 whenever the box is unticked, whatever time its
 * editor holds. When the user ticks a box whose time is 0, the listeners fill in a default: 3600
 * seconds for data and count, 600 for query. Sizes and intervals are plain integer fields read and
 * written as text, separate from the seconds values.
 */
package com.velvedex.response.client;

import com.velvedex.common.awt.IntegerTextField;
import com.velvedex.common.awt.NCCheckbox;
import com.velvedex.common.awt.NCGroupBox;
import com.velvedex.common.awt.NCLabel;
import com.velvedex.common.awt.NCPanel;
import com.velvedex.common.awt.TimeLengthEditor;
import com.velvedex.common.editor.LinePanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CachingPanel extends NCPanel
{


    NCCheckbox enableCachingCB; // should data cache be enabled/disabled
    NCCheckbox enableQueryCachingCB; // should query cache be enabled/disabled
    IntegerTextField cacheSizeTF; 	// the max cache size for data cache
    IntegerTextField queryCacheSizeTF; //the max cache size for query cache
    IntegerTextField timeIntervalForCacheStatsTF; //number of seconds over which cache statistics are averaged
    IntegerTextField queryIntervalForCacheStatsTF; // queries over which cache statistics are averaged
    NCCheckbox enableCountCachingCB;	// enable count caching

    TimeLengthEditor countCachingTimeLengthEditor; // count cache time length
    TimeLengthEditor timeLengthEditor; // data cache time length ediotr
    TimeLengthEditor queryCachingTimeLengthEditor; // Query cache time length editor

    public CachingPanel()
    {

	LinePanel	mainPanel = new LinePanel();
	mainPanel.setFill(false);

	enableCachingCB = new NCCheckbox("Enable data caching");
	enableCountCachingCB = new NCCheckbox("Enable count caching");
	enableQueryCachingCB = new NCCheckbox("Enable query caching");

	cacheSizeTF = new IntegerTextField(5);
	queryCacheSizeTF = new IntegerTextField(5);
	timeIntervalForCacheStatsTF = new IntegerTextField(9);
	queryIntervalForCacheStatsTF = new IntegerTextField(9);

	timeLengthEditor = new TimeLengthEditor();
	countCachingTimeLengthEditor = new  TimeLengthEditor();
	queryCachingTimeLengthEditor = new TimeLengthEditor();

	// Keeps the data-cache controls enabled only while the box is ticked.
	enableCachingCB.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent evt) {
		if(evt.getStateChange() == ItemEvent.SELECTED) { // caching enabled
		    timeLengthEditor.setEnabled(true);
		    // if no cache time is set then set default cache value
		    if(getDataCacheSeconds() == 0) {
			setDataCacheSeconds(3600);
		    }

		    cacheSizeTF.setEnabled(true);
		} else {  // caching disbaled - no other action required
		    // Unticking leaves the editor's time as it is, so ticking again restores it; meanwhile
		    // getDataCacheSeconds reports 0.
		    timeLengthEditor.setEnabled(false);
		    cacheSizeTF.setEnabled(false);
		}
	    }
	});

	enableCountCachingCB.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent evt) {
		if(evt.getStateChange() == ItemEvent.SELECTED) { // caching enabled
		    countCachingTimeLengthEditor.setEnabled(true);

		    // if no cache time is set then set default cache value
		    if(getCountCacheSeconds() == 0) {
			setCountCacheSeconds(3600);
		    }
		} else {  // caching disbaled - no other action required
		    countCachingTimeLengthEditor.setEnabled(false);
		}
	    }
	});

	enableQueryCachingCB.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent evt) {
		if(evt.getStateChange() == ItemEvent.SELECTED) { // caching enabled
		    queryCachingTimeLengthEditor.setEnabled(true);
		    if(getQueryCacheSeconds() == 0) {
			// The query cache defaults to 600 seconds (ten minutes), shorter than the 3600 used
			// for the data and count caches.
			setQueryCacheSeconds(600);
		    }

		    // Ticking query caching also enables the cache size field and both statistics interval
		    // fields.
		    queryCacheSizeTF.setEnabled(true);
		    timeIntervalForCacheStatsTF.setEnabled(true);
		    queryIntervalForCacheStatsTF.setEnabled(true);

		} else {  // caching disbaled
		    queryCachingTimeLengthEditor.setEnabled(false);
		    queryCacheSizeTF.setEnabled(false);
		}
	    }
	});

	NCGroupBox timeLengthGroup = new NCGroupBox("Data Cache Invalidation Per Object");
	timeLengthGroup.add(timeLengthEditor);

	NCGroupBox queryTimeLengthGroup = new NCGroupBox("Query Cache Invalidation Per Object");
	queryTimeLengthGroup.add(queryCachingTimeLengthEditor);

	NCGroupBox countTimeLengthGroup = new NCGroupBox("Count Cache Invalidation");
	countTimeLengthGroup.add(countCachingTimeLengthEditor);

	NCGroupBox intervalGroup = new NCGroupBox("Statistics Intervals");
	LinePanel intervalGroup2 = new LinePanel();
	intervalGroup2.add(new NCLabel("Time Interval : (Seconds) "), false);
	intervalGroup2.add(timeIntervalForCacheStatsTF, true);
	intervalGroup2.add(new NCLabel("Query Interval: (Queries) "), false);
	intervalGroup2.add(queryIntervalForCacheStatsTF, true);
	intervalGroup.add(intervalGroup2);

	mainPanel.add(enableCachingCB, true);

	mainPanel.add(new NCLabel("Cache size (objects):"));
	mainPanel.add(cacheSizeTF, true);

	mainPanel.add(timeLengthGroup, 2, 1, true);
	mainPanel.add(enableQueryCachingCB , true);

	mainPanel.add(new NCLabel("Query Cache size (queries):"));
	mainPanel.add(queryCacheSizeTF, true);

	mainPanel.add(queryTimeLengthGroup, 2, 1, true);

	mainPanel.add(enableCountCachingCB, true);

	mainPanel.add(countTimeLengthGroup, 2, 1, true);
	mainPanel.add(intervalGroup, 2, 1, true);

	setLayout(new java.awt.FlowLayout());
	add(mainPanel);

	// Starting all three at 0 begins with every cache unticked and its controls disabled.
	setDataCacheSeconds(0);
	setCountCacheSeconds(0);
	setQueryCacheSeconds(0);
   }

   public void setDataCacheSeconds(int num)
   {
       // The time is stored even when it is 0, and 0 is the value that switches the cache off.
       timeLengthEditor.setTime(num);
       if(num == 0) {
	   enableCachingCB.setState(false);
	   timeLengthEditor.setEnabled(false);
	   cacheSizeTF.setEnabled(false);
       } else {
	   enableCachingCB.setState(true);
	   timeLengthEditor.setEnabled(true);
	   cacheSizeTF.setEnabled(true);
       }
   }

   public int getDataCacheSeconds()
   {
       // Reads the checkbox, not the editor, to decide: an unticked box with, say, 1800 in the
       // editor returns 0.
       if(enableCachingCB.getState() == true) {
	   return timeLengthEditor.getTime();
       } else {
	   return 0;
       }
   }

   public void setCountCacheSeconds(int num)
   {
       countCachingTimeLengthEditor.setTime(num);
       if(num == 0) {
	   enableCountCachingCB.setState(false);
	   countCachingTimeLengthEditor.setEnabled(false);
       } else {
	   enableCountCachingCB.setState(true);
	   countCachingTimeLengthEditor.setEnabled(true);
       }
   }

   public int getCountCacheSeconds()
   {
       if(enableCountCachingCB.getState() == true) {
	   return countCachingTimeLengthEditor.getTime();
       } else {
	   return 0;
       }
   }


   public void setCacheSize(int num)
   {
       // Stored as text; getCacheSize reads it back through the field's getValue.
       cacheSizeTF.setText(num + "");
   }

   public int getCacheSize()
   {
       return cacheSizeTF.getValue();
   }

   public void setQueryCacheSeconds(int num)
   {
       // Unlike the data cache, only the query time editor and size field follow this value; the
       // interval fields are left as they are.
       queryCachingTimeLengthEditor.setTime(num);
       if(num == 0) {
	   enableQueryCachingCB.setState(false);
	   queryCachingTimeLengthEditor.setEnabled(false);
	   queryCacheSizeTF.setEnabled(false);
       } else {
	   enableQueryCachingCB.setState(true);
	   queryCachingTimeLengthEditor.setEnabled(true);
	   queryCacheSizeTF.setEnabled(true);
       }
   }

   public int getQueryCacheSeconds()
   {
       if(enableQueryCachingCB.getState() == true) {
	   return queryCachingTimeLengthEditor.getTime();
       } else {
	   return 0;
       }
   }


   public void setQueryCacheSize(int num)
   {
       queryCacheSizeTF.setText(num + "");
   }

   public int getQueryCacheSize()
   {
       return queryCacheSizeTF.getValue();
   }


   public void setTimeIntervalForCacheStats(int num)
   {
       // Seconds, as the label beside this field says.
       timeIntervalForCacheStatsTF.setText(num + "");
   }

   public int getTimeIntervalForCacheStats()
   {
       return timeIntervalForCacheStatsTF.getValue();
   }


   public void setQueryIntervalForCacheStats(int num)
   {
       // A number of queries, not a time.
       queryIntervalForCacheStatsTF.setText(num + "");
   }

   public int getQueryIntervalForCacheStats()
   {
       return queryIntervalForCacheStatsTF.getValue();
   }

}
