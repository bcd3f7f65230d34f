package com.zenlerix.musicplayerapp.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.zenlerix.musicplayerapp.dbhandler.FavoritePlayTableHelper;
import com.zenlerix.musicplayerapp.dbhandler.PlaylistFolderPlayTableHelper;
import com.zenlerix.musicplayerapp.dbhandler.PlaylistSongsPlayTableHelper;
import com.zenlerix.musicplayerapp.models.PlayListDetail;
import com.zenlerix.musicplayerapp.models.SongDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Plays the queue (MusicPreferance.playlist) with one android.media.MediaPlayer, moves to the next
 * song when one ends, and tells the screens through three static listener slots. It also stores
 * playlists and favourites through the table helpers and deletes song files.
 *
 * The queue wraps: after its last song the first one plays again.
 */
public class MediaController {

    private static final String TAG = "MediaController";

    /** Told when another song starts playing. */
    public interface changeSongsInterface {
        void triggerChaneSongs(SongDetail songDetail);
    }

    /** Told when playback starts (true) or pauses / stops (false). */
    public interface PlayPushInterface {
        void triggerPlayPushSongs(Boolean isPlaying);
    }

    /** Lets a screen reload its list after another screen changed the queue. */
    public interface ReloadSongsInterface {
        void triggerReloadSongs();
    }

    // One listener each; a screen that registers replaces the previous one and clears the slot in
    // its onDestroy.
    public static changeSongsInterface changeSongsInterface;
    public static PlayPushInterface playPushInterface;
    public static ReloadSongsInterface reloadSongsInterface;

    /** Index in MusicPreferance.playlist of the playing song. */
    public static int currentPlaylistNum = 0;

    /** Scroll state of the MP3 and Ringtone folder lists, kept while a folder is open. */
    public static Parcelable lastMp3PlayParcelable;
    public static Parcelable lastRingtonePlayParcelable;

    private static MediaController instance;

    private MediaPlayer audioPlayer;
    private SongDetail playingSong;
    private boolean isPaused = false;

    /**
     * Created lazily and kept for the process, so the player keeps playing across screens.
     */
    public static synchronized MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    public static void setChanegSonginterface(changeSongsInterface listener) {
        changeSongsInterface = listener;
    }

    public static void setPlayPushInterface(PlayPushInterface listener) {
        playPushInterface = listener;
    }

    // ---------------------------------------------------------------------------------------
    // Playback

    /**
     * Makes a copy of list the queue and plays song from it. type (a PhoneMediaControl.SonLoadFor
     * ordinal) and id name where the list came from; the controller does not need them.
     */
    public void setPlaylist(ArrayList<SongDetail> list, SongDetail song, int type, int id) {
        // Passing the queue itself keeps it as it is; clearing it first would empty the source.
        // The copy is taken before clear(), so a list that shares storage with the queue is still
        // read intact.
        if (list != null && list != MusicPreferance.playlist) {
            ArrayList<SongDetail> copy = new ArrayList<>(list);
            MusicPreferance.playlist.clear();
            MusicPreferance.playlist.addAll(copy);
        }
        // A null song only replaces the queue; the player is left alone.
        if (song == null) {
            return;
        }
        int index = indexOfSong(MusicPreferance.playlist, song);
        // A song missing from the list goes to the front, so the queue always holds the song that
        // starts.
        if (index < 0) {
            MusicPreferance.playlist.add(0, song);
            index = 0;
        }
        currentPlaylistNum = index;
        // A failed start is not retried here; skipping unplayable entries happens only in
        // playNextSong.
        playSong(song);
    }

    /**
     * Plays the queue entry after the current one, wrapping to the first. When the playing song is
     * still in the queue its place is looked up again (the screens insert and move entries);
     * otherwise currentPlaylistNum is taken as it is, which is how a screen that removed the
     * playing song and stepped the index back gets the song that followed it. Entries that cannot
     * be played (a deleted file) are skipped. An empty queue stops playback.
     */
    public void playNextSong() {
        ArrayList<SongDetail> queue = MusicPreferance.playlist;
        // playingSong is null after a stop or a failed start; then the stored index is used.
        int index = indexOfSong(queue, playingSong);
        if (index >= 0) {
            currentPlaylistNum = index;
        }
        // At most queue.size() attempts, so a queue of unplayable files ends in stopAudio instead
        // of looping. Example: with 3 entries and index 2, the tries go to 0, 1, 2.
        for (int tries = 0; tries < queue.size(); tries++) {
            currentPlaylistNum++;
            // Covers the -1 left by deleteFile (it becomes 0 after ++) and any index left past the
            // end by a shrunken queue.
            if (currentPlaylistNum >= queue.size() || currentPlaylistNum < 0) {
                currentPlaylistNum = 0;
            }
            if (playSong(queue.get(currentPlaylistNum))) {
                return;
            }
        }
        // Also reached at once for an empty queue.
        stopAudio();
    }

    /** True when song is the one loaded in the player, playing or paused. */
    public boolean isPlayingAudio(SongDetail song) {
        return audioPlayer != null && isSameSong(playingSong, song);
    }

    /** True when nothing is sounding: paused, or no song started. */
    public boolean isAudioPaused() {
        // True when there is no player too, so "not paused" means a song is actually sounding.
        return audioPlayer == null || isPaused;
    }

    /** Pauses the player when song is the playing one. */
    public boolean pauseAudio(SongDetail song) {
        // Pausing an already paused song returns false and changes nothing.
        if (audioPlayer == null || isPaused || !isPlayingAudio(song)) {
            return false;
        }
        try {
            audioPlayer.pause();
        } catch (Exception e) {
            Log.e(TAG, "pause failed", e);
            // pause() can throw in the wrong player state; the state and listeners are left
            // unchanged.
            return false;
        }
        isPaused = true;
        tellPlayPush(false);
        return true;
    }

    /** The song loaded in the player (playing or paused), or null. */
    public SongDetail getPlayingSongDetail() {
        return playingSong;
    }

    /** Stops and releases the player; no song is playing afterwards. */
    public void stopAudio() {
        releasePlayer();
        playingSong = null;
        MusicPreferance.playingSongDetail = null;
        isPaused = false;
        tellPlayPush(false);
    }

    /** Starts song from its beginning in a new player. Returns false when it cannot be played. */
    private boolean playSong(final SongDetail song) {
        // Releasing first keeps a single MediaPlayer. Once audioPlayer no longer refers to the old
        // player, its completion listener cannot move the queue.
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(song.getPath());
            // prepare() is synchronous: it blocks the calling thread until the source is ready,
            // and unreadable files fail here.
            player.prepare();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + song.getPath(), e);
            // The failed player is released to free its native resources.
            player.release();
            // The previous song was stopped above, so nothing plays now.
            playingSong = null;
            MusicPreferance.playingSongDetail = null;
            isPaused = false;
            tellPlayPush(false);
            return false;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Only the current player moves the queue on.
                if (mp == audioPlayer) {
                    playNextSong();
                }
            }
        });
        // State is set before start() and before the listeners run, so a listener asking
        // isPlayingAudio or getPlayingSongDetail sees the new song.
        audioPlayer = player;
        playingSong = song;
        isPaused = false;
        MusicPreferance.playingSongDetail = song;
        player.start();
        // Called at once on the caller's thread, unlike the posted play/pause notice.
        if (changeSongsInterface != null) {
            changeSongsInterface.triggerChaneSongs(song);
        }
        tellPlayPush(true);
        return true;
    }

    /**
     * Tells the PlayPushInterface listener after the caller returns (posted to the main looper):
     * a screen that pauses marks its rows playing right after the call, and the listener's
     * answer must come last.
     */
    private void tellPlayPush(final boolean isPlaying) {
        // Posts run in order on the main thread, so the last state sent is the last one seen. The
        // listener is read when the post runs, so a slot cleared meanwhile is not called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (playPushInterface != null) {
                    playPushInterface.triggerPlayPushSongs(isPlaying);
                }
            }
        });
    }

    private void releasePlayer() {
        if (audioPlayer != null) {
            MediaPlayer old = audioPlayer;
            // Cleared before stop/release so the old player's completion listener no longer
            // matches audioPlayer.
            audioPlayer = null;
            try {
                // stop() throws in some states; release() still runs.
                old.stop();
            } catch (Exception ignored) {
                // not started or already stopped
            }
            old.release();
        }
    }

    // ---------------------------------------------------------------------------------------
    // Shuffle

    /** Fills MusicPreferance.shuffledPlaylist with the songs of list in random order. */
    public static void shuffleList(ArrayList<SongDetail> list) {
        // The copy keeps the caller's list in its order; null gives an empty shuffle.
        ArrayList<SongDetail> shuffled = list == null ? new ArrayList<SongDetail>() : new ArrayList<>(list);
        Collections.shuffle(shuffled);
        // Refilled in place, so holders of this list object see the new order.
        MusicPreferance.shuffledPlaylist.clear();
        MusicPreferance.shuffledPlaylist.addAll(shuffled);
    }

    /**
     * Every song, for shuffle state 2: the cached all-songs list, or the queue while that cache is
     * not loaded yet.
     */
    public ArrayList<SongDetail> getAllSuffleList() {
        if (MusicPreferance.allsongslist.size() > 0) {
            // A copy, so changes by the caller never reach the cache.
            return new ArrayList<>(MusicPreferance.allsongslist);
        }
        return new ArrayList<>(MusicPreferance.playlist);
    }

    // ---------------------------------------------------------------------------------------
    // Playlists

    /** Creates a playlist named like playListDetail, holding song when it is not null. Returns its id. */
    public long insertPlayList(Context context, PlayListDetail playListDetail, SongDetail song) {
        long id = PlaylistFolderPlayTableHelper.getInstance(context).inserPlayList(playListDetail);
        // A non-positive id is passed back and nothing else is stored.
        if (id <= 0) {
            return id;
        }
        playListDetail.setId((int) id);
        if (song != null) {
            // The song goes in at order 0, the first place.
            PlaylistSongsPlayTableHelper.getInstance(context).inserSong(song, 0, (int) id);
        }
        return id;
    }

    /** Creates a playlist named like playListDetail (a folder's title) holding songs. Returns its id. */
    public long insertPlayListFolder(Context context, PlayListDetail playListDetail, ArrayList<SongDetail> songs) {
        long id = PlaylistFolderPlayTableHelper.getInstance(context).inserPlayList(playListDetail);
        if (id <= 0) {
            return id;
        }
        playListDetail.setId((int) id);
        if (songs != null) {
            PlaylistSongsPlayTableHelper songsTable = PlaylistSongsPlayTableHelper.getInstance(context);
            for (int i = 0; i < songs.size(); i++) {
                // The stored order is the list index: 0, 1, 2, ...
                songsTable.inserSong(songs.get(i), i, (int) id);
            }
        }
        return id;
    }

    public void addPlayListSong(Context context, SongDetail song, int playlistId, int order) {
        PlaylistSongsPlayTableHelper.getInstance(context).inserSong(song, order, playlistId);
    }

    public void removePlayListSong(Context context, int playlistId, int songId) {
        PlaylistSongsPlayTableHelper.getInstance(context).deleteSongByPLID(playlistId, songId);
    }

    /** Deletes the playlist and its songs. */
    public void deletePlayList(Context context, int playlistId) {
        // The playlist's songs are removed before the playlist row.
        PlaylistSongsPlayTableHelper.getInstance(context).deleteAllSongsByPLID(playlistId);
        PlaylistFolderPlayTableHelper.getInstance(context).deletPlayList(playlistId);
    }

    public void renamePlayList(Context context, int playlistId, String name) {
        PlaylistFolderPlayTableHelper.getInstance(context).setNamePlayList(playlistId, name);
    }

    /** Swaps the stored order of two playlist songs, given by their song ids. */
    public void onItemMovePlaylistSongs(Context context, int fromSongId, int toSongId) {
        PlaylistSongsPlayTableHelper.getInstance(context).onItemMove(fromSongId, toSongId);
    }

    // ---------------------------------------------------------------------------------------
    // Favourites

    /** Marks view selected when song is a favourite (the heart icon). Returns the same answer. */
    public boolean checkIsFavorite(Context context, SongDetail song, View view) {
        // A null song is never a favourite, and no query is made for it.
        boolean favorite = song != null && FavoritePlayTableHelper.getInstance(context).isSongFavorite(song);
        if (view != null) {
            view.setSelected(favorite);
        }
        return favorite;
    }

    /** isFavorite 1 stores song as a favourite, 0 removes it. */
    public void storeFavoritePlay(Context context, SongDetail song, int isFavorite) {
        if (song == null) {
            return;
        }
        FavoritePlayTableHelper table = FavoritePlayTableHelper.getInstance(context);
        if (isFavorite == 1) {
            // insertSong replaces rows and stamps the current time, so storing an existing
            // favourite again would overwrite its saved progress and time.
            if (!table.isSongFavorite(song)) {
                table.insertSong(song);
            }
        } else {
            table.deleteSong(song);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Deleting files

    /**
     * Deletes each song's file and media-store row, removes it from the favourites, every
     * playlist, the queue, the shuffled queue and the all-songs cache. When the playing song is
     * among them, the next remaining queue entry plays (or playback stops when none is left).
     * The callers clear MusicPreferance.allMusic / allRingtone and set the refresh flags.
     */
    public void deleteFile(Context context, ArrayList<SongDetail> songs) {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        // Copied because the queue and the lists below are changed while songs is still read; a
        // caller may pass one of them.
        ArrayList<SongDetail> toDelete = new ArrayList<>(songs);
        FavoritePlayTableHelper favorites = FavoritePlayTableHelper.getInstance(context);
        PlaylistSongsPlayTableHelper playlistSongs = PlaylistSongsPlayTableHelper.getInstance(context);
        // The playlists are read once; every song is removed from each of them.
        ArrayList<PlayListDetail> playlists = PlaylistFolderPlayTableHelper.getInstance(context).getPlayList();

        for (SongDetail song : toDelete) {
            String path = song.getPath();
            if (path != null) {
                File file = new File(path);
                // A file already gone is not an error. A failed delete is only logged, and the
                // database cleanup goes on.
                if (file.exists() && !file.delete()) {
                    Log.w(TAG, "file not deleted: " + path);
                }
                try {
                    // The media-store row is matched by its DATA path.
                    context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.MediaColumns.DATA + "=?", new String[]{path});
                } catch (Exception e) {
                    Log.e(TAG, "media store row not deleted: " + path, e);
                }
            }
            favorites.deleteSong(song);
            for (PlayListDetail playlist : playlists) {
                playlistSongs.deleteSongByPLID(playlist.getId(), song.getId());
            }
        }

        // The queue: note where the playing song was and how many entries before it go.
        boolean playingDeleted = playingSong != null && indexOfSong(toDelete, playingSong) >= 0;
        // Taken before any removal; the loop below counts the entries that go before it.
        int playingIndex = indexOfSong(MusicPreferance.playlist, playingSong);
        int removedBefore = 0;
        // Backwards, so a removal never shifts an index not yet visited.
        for (int i = MusicPreferance.playlist.size() - 1; i >= 0; i--) {
            if (indexOfSong(toDelete, MusicPreferance.playlist.get(i)) >= 0) {
                MusicPreferance.playlist.remove(i);
                // Example: queue A B C D E playing C (index 2). Deleting A and D gives
                // removedBefore 1, and C now sits at 1.
                if (i < playingIndex) {
                    removedBefore++;
                }
            }
        }
        removeSongs(MusicPreferance.shuffledPlaylist, toDelete);
        removeSongs(MusicPreferance.allsongslist, toDelete);

        if (playingDeleted) {
            if (MusicPreferance.playlist.isEmpty()) {
                stopAudio();
            } else {
                // The entry that followed the deleted song now sits at playingIndex - removedBefore.
                currentPlaylistNum = (playingIndex >= 0 ? playingIndex - removedBefore : 0) - 1;
                // The deleted file stops. playingSong is cleared so playNextSong uses
                // currentPlaylistNum instead of looking the song up.
                releasePlayer();
                playingSong = null;
                playNextSong();
            }
        } else if (playingIndex >= 0) {
            // The playing song stays; its index moves down by the entries removed before it.
            currentPlaylistNum = playingIndex - removedBefore;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    /** Same media-store id and path; lists loaded at different times hold different objects. */
    private static boolean isSameSong(SongDetail a, SongDetail b) {
        if (a == null || b == null) {
            return false;
        }
        if (a == b) {
            return true;
        }
        // Id and path must both match; a null path matches only the same object.
        return a.getId() == b.getId() && a.getPath() != null && a.getPath().equals(b.getPath());
    }

    /** Index of song in list: the same object first, else the same song. -1 when absent. */
    private static int indexOfSong(ArrayList<SongDetail> list, SongDetail song) {
        if (song == null) {
            return -1;
        }
        int index = list.indexOf(song);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < list.size(); i++) {
            if (isSameSong(list.get(i), song)) {
                return i;
            }
        }
        return -1;
    }

    private static void removeSongs(ArrayList<SongDetail> list, ArrayList<SongDetail> songs) {
        // Backwards for the same reason as in deleteFile.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (indexOfSong(songs, list.get(i)) >= 0) {
                list.remove(i);
            }
        }
    }
}
