package lantevik.android.radio.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.discomusicfree.r80sdiscomusic.R;
import com.google.android.material.navigation.NavigationView;

import app.fragment.HomeFragment;
import app.fragment.StationListFragment;

/**
 * Main screen: the home tabs in the content area, and a drawer that reaches home, favourites and
 * the equalizer.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigationView.inflateMenu(R.menu.drawer);
        navigationView.setNavigationItemSelectedListener(this);
        // The toggle puts the drawer icon on the toolbar; syncState matches the icon to the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes whatever was picked, the equalizer item included.
        drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            showFragment(new HomeFragment());
        } else if (id == R.id.nav_favourites) {
            showFragment(new StationListFragment());
        } else {
            // The equalizer binds to the player's audio session, so it needs a player.
            if (PlayerService.player == null) {
                Toast.makeText(this, getString(R.string.err_no_selected), Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(this, EqualizerActivity.class));
            }
            // Returning false leaves the equalizer item unchecked, so the drawer keeps marking the
            // screen that is actually shown.
            return false;
        }
        return true;
    }

    private void showFragment(Fragment fragment) {
        // replace drops the previous fragment, so each pick builds a fresh screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
