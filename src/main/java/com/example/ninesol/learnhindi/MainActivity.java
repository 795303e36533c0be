/*
 * The start: copies the database on first run, schedules the daily word and quiz alarms and shows
 * CategoryFragment in main_category_container. It owns the shared toolbar, the two dictionary
 * search bars and the drawer whose six items the fragments check by index; setSelectedId records
 * which drawer screen is showing, so Back from any screen but Home returns Home.
 */
package com.example.ninesol.learnhindi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.example.ninesol.learnhindi.alarmrecievers.DailyQuizNotification;
import com.example.ninesol.learnhindi.alarmrecievers.DailyWordNotification;
import com.example.ninesol.learnhindi.dbhelper.DBManager;

import java.io.IOException;

/**
 * Opened and closed here; onBackPressed asks it first whether the drawer is open.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public NavigationView navigationView;
    DrawerLayout drawer;
    /**
     * Index of the drawer item whose screen is showing; 0 is Home.
     */
    int selectedId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The database file is copied before any fragment is shown, since the fragments read from
        // it; an IOException becomes an Error, so the activity never runs without its data.
        try {
            new DBManager(this).createDataBase();
        } catch (IOException e) {
            throw new Error("Error copying database");
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar title is blanked; the text shown comes from the separate toolBar_title
        // view.
        getSupportActionBar().setTitle("");
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Runs on every onCreate: PendingIntents with the same request code and intent replace the
        // earlier alarms instead of adding more, and each run moves the next firing to a day after
        // this launch.
        setDailyAlarms();
        // On recreation the FragmentManager restores the shown fragment itself, so Home is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new CategoryFragment(), 0);
        }
    }

    /**
     * The word alarm goes first, so the quiz queue it fills is ready when the quiz alarm fires.
     */
    private void setDailyAlarms() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Example: launched at 09:00, the word alarm first fires at 09:00 the next day and the
        // quiz alarm at 09:01, then both repeat every 24 hours.
        long firstTime = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
        // Request codes 0 and 1 keep the two PendingIntents distinct, so one alarm does not
        // replace the other.
        PendingIntent word = PendingIntent.getBroadcast(this, 0, new Intent(this, DailyWordNotification.class), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent quiz = PendingIntent.getBroadcast(this, 1, new Intent(this, DailyQuizNotification.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, AlarmManager.INTERVAL_DAY, word);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime + 60 * 1000, AlarmManager.INTERVAL_DAY, quiz);
    }

    public void setSelectedId(int id) {
        selectedId = id;
    }

    private void showFragment(Fragment fragment, int id) {
        FragmentManager fm = getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so screens pushed
        // on top of the old one do not come back under the new one.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(R.id.main_category_container, fragment).commit();
        setSelectedId(id);
    }

    /**
     * Returning true lets the NavigationView check the tapped item; the two activity items return
     * false, so the checked item stays on the screen still showing behind them. The ids 0, 1, 4
     * and 5 are the items' menu positions.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        drawer.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_home:
                showFragment(new CategoryFragment(), 0);
                return true;
            case R.id.nav_favorites:
                showFragment(new FavoritesFragment(), 1);
                return true;
            case R.id.nav_word_of_the_day:
                startActivity(new Intent(this, WordOfTheDayActivity.class));
                return false;
            case R.id.nav_quiz_of_the_day:
                startActivity(new Intent(this, QuizOfTheDayActivity.class));
                return false;
            case R.id.nav_dictionary:
                showFragment(new HindiDictionaryFragment(), 4);
                return true;
            case R.id.nav_about_us:
                showFragment(new AboutUsFragment(), 5);
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open drawer is closed first, any other drawer screen goes back to
        // Home, and only Home lets the activity finish.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (selectedId != 0) {
            showFragment(new CategoryFragment(), 0);
        } else {
            super.onBackPressed();
        }
    }
}
