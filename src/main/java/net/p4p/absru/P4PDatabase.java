/*
 * Builds an in-memory catalog of exercise and workout entries for three levels from fixed values
 * and localized string resources, then answers lookups by local file name. The constructor needs
 * App.baseContext to be set before it runs, because it reads every title and type label through
 * that context's resources. Each entry is created once and then added by reference to one or more
 * level lists, so several lists can hold the same object. getExerciseByLocalFileName walks the six
 * lists in a fixed order and returns the first entry whose local name matches, or null when none
 * does.
 */
package net.p4p.absru;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds six public, mutable lists that the constructor fills. Callers read them directly and may
 * change them, since there are no accessors or copies.
 */
public class P4PDatabase {
	/**
	 * Exercise entries per level. An entry can sit in more than one level list; ex_id_2, for
	 * example, is added to all three.
	 */
	public List<ExerciseModel> level1Exercises;
	public List<ExerciseModel> level2Exercises;
	public List<ExerciseModel> level3Exercises;

	/**
	 * Workout entries per level. The constructor adds two to each list: a video entry first, then
	 * an audio-only entry, told apart by eMediaType.
	 */
	public List<ExerciseModel> level1Workouts;
	public List<ExerciseModel> level2Workouts;
	public List<ExerciseModel> level3Workouts;

	public P4PDatabase() {
		// Calling getResources() on App.baseContext throws a NullPointerException if that context
		// is still null, so the app context must be ready before this constructor is called.
		Resources r = App.baseContext.getResources();

		/* Exercises **********************************************************/

		String tmpID = "1";
		// The ten tmp variables are reused for every entry, and each block overwrites all of them
		// before the constructor call. A block that skipped one would silently pass on the value
		// from the previous entry.
		String tmpTitle = r.getString(R.string.id_1);
		// Difficulty is a string here, "1" to "3" for exercises and empty for workouts, so any
		// ordering or comparison done on it elsewhere works on text, not numbers.
		String tmpDifficulty = "1";
		String tmpEquipment = "none";
		String tmpType = "";
		String tmpThumbName = "ex_id_1.jpg";
		String tmpYouTubeURL = "http://www.youtube.com/watch?v=PsNz7TyfkJs";
		String tmpVideoURL = "http://www.workout-media.example/dwl_exe_db/cat_5/id_1/ru_l.mp4";
		String tmpLocalVideoName = "ex_id_1.mp4";
		// The size is passed as a string, like every other argument, and is not parsed here.
		String tmpVideoSize = "4900044";

		// All ten arguments are Strings, so the compiler cannot catch two swapped values. The
		// order must match ExerciseModel's constructor: id, title, difficulty, equipment, type,
		// thumbnail, YouTube URL, video URL, local name, size.
		ExerciseModel ex_id_1 = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);

		tmpID = "2";
		tmpTitle = r.getString(R.string.id_2);
		tmpDifficulty = "3";
		tmpEquipment = "none";
		tmpType = "";
		tmpThumbName = "ex_id_2.jpg";
		tmpYouTubeURL = "http://www.youtube.com/watch?v=izJj7ddgrgQ";
		tmpVideoURL = "http://www.workout-media.example/dwl_exe_db/cat_5/id_2/ru_l.mp4";
		tmpLocalVideoName = "ex_id_2.mp4";
		tmpVideoSize = "3136147";

		ExerciseModel ex_id_2 = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);

		// The ids are not contiguous. The thirteen exercises use 1, 2, 6, 7, 8, 11, 12, 14, 15,
		// 16, 78, 79 and 80, and each entry's thumbnail and local file name repeat its id.
		tmpID = "6";
		tmpTitle = r.getString(R.string.id_6);
		tmpDifficulty = "2";
		tmpEquipment = "none";
		tmpType = "";
		tmpThumbName = "ex_id_6.jpg";
		tmpYouTubeURL = "http://www.youtube.com/watch?v=fzWXM6rcBaY";
		tmpVideoURL = "http://www.workout-media.example/dwl_exe_db/cat_5/id_6/ru_l.mp4";
		tmpLocalVideoName = "ex_id_6.mp4";
		tmpVideoSize = "5830170";

		ExerciseModel ex_id_6 = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);

		tmpID = "7";
		tmpTitle = r.getString(R.string.id_7);
		tmpDifficulty = "1";
		tmpEquipment = "none";
		tmpType = "";
		tmpThumbName = "ex_id_7.jpg";
		tmpYouTubeURL = "http://www.youtube.com/watch?v=MzJdheWiuY8";
		tmpVideoURL = "http://www.workout-media.example/dwl_exe_db/cat_5/id_7/ru_l.mp4";
		tmpLocalVideoName = "ex_id_7.mp4";
		tmpVideoSize = "1082554";

		ExerciseModel ex_id_7 = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);

		tmpID = "8";
		tmpTitle = r.getString(R.string.id_8);
		tmpDifficulty = "1";
		tmpEquipment = "none";
		tmpType = "";
		tmpThumbName = "ex_id_8.jpg";
		tmpYouTubeURL = "http://www.youtube.com/watch?v=1ef-ytkgEKk";
		tmpVideoURL = "http://www.workout-media.example/dwl_exe_db/cat_5/id_8/ru_l.mp4";
		tmpLocalVideoName = "ex_id_8.mp4";
		tmpVideoSize = "1209887";

		ExerciseModel ex_id_8 = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);

		tmpID = "11";
		tmpTitle = r.getString(R.string.id_11);
		tmpDifficulty = "3";
		tmpEquipment = "none";
		tmpType = "";
		tmpThumbName = "ex_id_11.jpg";
		tmpYouTubeURL = "http://www.youtube.com/watch?v=6vQpO58lXK0";
		tmpVideoURL = "http://www.workout-media.example/dwl_exe_db/cat_5/id_11/ru_l.mp4";
		tmpLocalVideoName = "ex_id_11.mp4";
		tmpVideoSize = "1404458";

		ExerciseModel ex_id_11 = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);

		tmpID = "12";
		tmpTitle = r.getString(R.string.id_12);
		tmpDifficulty = "2";
		tmpEquipment = "none";
		tmpType = "";
		tmpThumbName = "ex_id_12.jpg";
		tmpYouTubeURL = "http://www.youtube.com/watch?v=FCJZnIOeE8w";
		tmpVideoURL = "http://www.workout-media.example/dwl_exe_db/cat_5/id_12/ru_l.mp4";
		tmpLocalVideoName = "ex_id_12.mp4";
		tmpVideoSize = "4268496";

		ExerciseModel ex_id_12 = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);

		tmpID = "14";
		tmpTitle = r.getString(R.string.id_14);
		tmpDifficulty = "2";
		tmpEquipment = "none";
		tmpType = "";
		tmpThumbName = "ex_id_14.jpg";
		tmpYouTubeURL = "http://www.youtube.com/watch?v=AMIFONLyRXE";
		tmpVideoURL = "http://www.workout-media.example/dwl_exe_db/cat_5/id_14/ru_l.mp4";
		tmpLocalVideoName = "ex_id_14.mp4";
		tmpVideoSize = "2343510";

		ExerciseModel ex_id_14 = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);

		tmpID = "15";
		tmpTitle = r.getString(R.string.id_15);
		tmpDifficulty = "1";
		tmpEquipment = "none";
		tmpType = "";
		tmpThumbName = "ex_id_15.jpg";
		tmpYouTubeURL = "http://www.youtube.com/watch?v=y9fW6vqmYDI";
		tmpVideoURL = "http://www.workout-media.example/dwl_exe_db/cat_5/id_15/ru_l.mp4";
		tmpLocalVideoName = "ex_id_15.mp4";
		tmpVideoSize = "2982755";

		ExerciseModel ex_id_15 = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);

		tmpID = "16";
		tmpTitle = r.getString(R.string.id_16);
		tmpDifficulty = "2";
		tmpEquipment = "none";
		tmpType = "";
		tmpThumbName = "ex_id_16.jpg";
		tmpYouTubeURL = "http://www.youtube.com/watch?v=9BRYSFjDkAU";
		tmpVideoURL = "http://www.workout-media.example/dwl_exe_db/cat_5/id_16/ru_l.mp4";
		tmpLocalVideoName = "ex_id_16.mp4";
		tmpVideoSize = "952955";

		ExerciseModel ex_id_16 = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);

		// Entries 78, 79 and 80, like 6, are added only to level3Exercises further down.
		tmpID = "78";
		tmpTitle = r.getString(R.string.id_78);
		tmpDifficulty = "2";
		tmpEquipment = "none";
		tmpType = "";
		tmpThumbName = "ex_id_78.jpg";
		tmpYouTubeURL = "http://www.youtube.com/watch?v=09G8lBHbmvg";
		tmpVideoURL = "http://www.workout-media.example/dwl_exe_db/cat_5/id_78/ru_l.mp4";
		tmpLocalVideoName = "ex_id_78.mp4";
		tmpVideoSize = "3011740";

		ExerciseModel ex_id_78 = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);

		tmpID = "79";
		tmpTitle = r.getString(R.string.id_79);
		tmpDifficulty = "1";
		tmpEquipment = "none";
		tmpType = "";
		tmpThumbName = "ex_id_79.jpg";
		tmpYouTubeURL = "http://www.youtube.com/watch?v=87ylUo5bcNI";
		tmpVideoURL = "http://www.workout-media.example/dwl_exe_db/cat_5/id_79/ru_l.mp4";
		tmpLocalVideoName = "ex_id_79.mp4";
		tmpVideoSize = "2831676";

		ExerciseModel ex_id_79 = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);

		tmpID = "80";
		tmpTitle = r.getString(R.string.id_80);
		tmpDifficulty = "2";
		tmpEquipment = "none";
		tmpType = "";
		tmpThumbName = "ex_id_80.jpg";
		tmpYouTubeURL = "http://www.youtube.com/watch?v=ly86SUbApLE";
		tmpVideoURL = "http://www.workout-media.example/dwl_exe_db/cat_5/id_80/ru_l.mp4";
		tmpLocalVideoName = "ex_id_80.mp4";
		tmpVideoSize = "2643356";

		ExerciseModel ex_id_80 = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);

		/* Workouts Level 1 ***************************************************/

		// audiovideo
		tmpID = "";
		// Workout entries leave id, difficulty and equipment empty. They all share the
		// original_version title, so only the type label and eMediaType tell the two entries of
		// one level apart.
		tmpTitle = r.getString(R.string.original_version);
		tmpDifficulty = "";
		tmpEquipment = "";
		tmpType = r.getString(R.string.video_audio);
		tmpThumbName = "audiovideo.png";
		tmpYouTubeURL = "http://www.youtube.com/watch?v=0AyD1e-ZYDY";
		tmpVideoURL = "http://www.workout-media.example/dwl_wt_db/8_min_abs/lvl_1/ru/original_l.mp4";
		tmpLocalVideoName = "workout_lvl1_audiovideo.mp4";
		tmpVideoSize = "21685494";

		ExerciseModel workout_lvl1_audiovideo = new ExerciseModel(tmpID,
				tmpTitle, tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);
		// eMediaType is not a constructor argument, so it is assigned right after construction.
		// The video entries get "video" and the audio entries get "audio".
		workout_lvl1_audiovideo.eMediaType = "video";

		// audio
		tmpID = "";
		tmpTitle = r.getString(R.string.original_version);
		tmpDifficulty = "";
		tmpEquipment = "";
		tmpType = r.getString(R.string.only_audio);
		tmpThumbName = "audioonly.png";
		// For audio-only workouts the YouTube URL field holds the same mp3 URL as the video URL
		// field, so code that reads either field gets the audio file.
		tmpYouTubeURL = "http://www.workout-media.example/dwl_wt_db/8_min_abs/lvl_1/ru/original_l.mp3";
		tmpVideoURL = "http://www.workout-media.example/dwl_wt_db/8_min_abs/lvl_1/ru/original_l.mp3";
		// Local names must stay unique across all exercises and workouts.
		// getExerciseByLocalFileName returns the first match only, so a duplicate name would hide
		// the later entry.
		tmpLocalVideoName = "workout_lvl1_audio.mp3";
		tmpVideoSize = "12345050";

		ExerciseModel workout_lvl1_audio = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);
		workout_lvl1_audio.eMediaType = "audio";

		/* Workouts Level 2 ***************************************************/
		// audiovideo
		tmpID = "";
		tmpTitle = r.getString(R.string.original_version);
		tmpDifficulty = "";
		tmpEquipment = "";
		tmpType = r.getString(R.string.video_audio);
		tmpThumbName = "audiovideo.png";
		tmpYouTubeURL = "http://www.youtube.com/watch?v=44mgUselcDU";
		tmpVideoURL = "http://www.workout-media.example/dwl_wt_db/8_min_abs/lvl_2/ru/original_l.mp4";
		tmpLocalVideoName = "workout_lvl2_audiovideo.mp4";
		tmpVideoSize = "35860270";

		ExerciseModel workout_lvl2_audiovideo = new ExerciseModel(tmpID,
				tmpTitle, tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);
		workout_lvl2_audiovideo.eMediaType = "video";

		// audio
		tmpID = "";
		tmpTitle = r.getString(R.string.original_version);
		tmpDifficulty = "";
		tmpEquipment = "";
		tmpType = r.getString(R.string.only_audio);
		tmpThumbName = "audioonly.png";
		tmpYouTubeURL = "http://www.workout-media.example/dwl_wt_db/8_min_abs/lvl_2/ru/original_l.mp3";
		tmpVideoURL = "http://www.workout-media.example/dwl_wt_db/8_min_abs/lvl_2/ru/original_l.mp3";
		tmpLocalVideoName = "workout_lvl2_audio.mp3";
		tmpVideoSize = "14385736";

		ExerciseModel workout_lvl2_audio = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);
		workout_lvl2_audio.eMediaType = "audio";

		/* Workouts Level 3 ***************************************************/
		// audiovideo
		tmpID = "";
		tmpTitle = r.getString(R.string.original_version);
		tmpDifficulty = "";
		tmpEquipment = "";
		tmpType = r.getString(R.string.video_audio);
		tmpThumbName = "audiovideo.png";
		tmpYouTubeURL = "http://www.youtube.com/watch?v=6fN4IP30bnk";
		tmpVideoURL = "http://www.workout-media.example/dwl_wt_db/8_min_abs/lvl_3/ru/original_l.mp4";
		tmpLocalVideoName = "workout_lvl3_audiovideo.mp4";
		tmpVideoSize = "31247876";

		ExerciseModel workout_lvl3_audiovideo = new ExerciseModel(tmpID,
				tmpTitle, tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);
		workout_lvl3_audiovideo.eMediaType = "video";

		// audio
		tmpID = "";
		tmpTitle = r.getString(R.string.original_version);
		tmpDifficulty = "";
		tmpEquipment = "";
		tmpType = r.getString(R.string.only_audio);
		tmpThumbName = "audioonly.png";
		tmpYouTubeURL = "http://www.workout-media.example/dwl_wt_db/8_min_abs/lvl_3/ru/original_l.mp3";
		tmpVideoURL = "http://www.workout-media.example/dwl_wt_db/8_min_abs/lvl_3/ru/original_l.mp3";
		tmpLocalVideoName = "workout_lvl3_audio.mp3";
		tmpVideoSize = "17997530";

		ExerciseModel workout_lvl3_audio = new ExerciseModel(tmpID, tmpTitle,
				tmpDifficulty, tmpEquipment, tmpType, tmpThumbName,
				tmpYouTubeURL, tmpVideoURL, tmpLocalVideoName, tmpVideoSize);
		workout_lvl3_audio.eMediaType = "audio";

		/** Fill the database objects ******************************************/
		level1Exercises = new ArrayList<ExerciseModel>();
		// ArrayList keeps insertion order, so the order of these add calls, not the numeric ids,
		// is the order anyone iterating the list sees: 12, 1, 15, 2, 7, 14, 8, 11.
		level1Exercises.add(ex_id_12);
		level1Exercises.add(ex_id_1);
		level1Exercises.add(ex_id_15);
		level1Exercises.add(ex_id_2);
		level1Exercises.add(ex_id_7);
		level1Exercises.add(ex_id_14);
		level1Exercises.add(ex_id_8);
		level1Exercises.add(ex_id_11);

		level2Exercises = new ArrayList<ExerciseModel>();
		// ex_id_15 is the same object added to level1Exercises. A change made through one list,
		// such as to eMediaType, shows up in every list that holds that entry.
		level2Exercises.add(ex_id_15);
		level2Exercises.add(ex_id_1);
		level2Exercises.add(ex_id_2);
		level2Exercises.add(ex_id_8);
		level2Exercises.add(ex_id_14);
		level2Exercises.add(ex_id_16);
		level2Exercises.add(ex_id_11);
		level2Exercises.add(ex_id_12);

		// Level 3 has six exercises, while levels 1 and 2 have eight each.
		level3Exercises = new ArrayList<ExerciseModel>();
		level3Exercises.add(ex_id_14);
		level3Exercises.add(ex_id_80);
		level3Exercises.add(ex_id_6);
		level3Exercises.add(ex_id_78);
		level3Exercises.add(ex_id_2);
		level3Exercises.add(ex_id_79);

		// The video entry is added before the audio entry in each workout list, so index 0 is the
		// video and index 1 is the audio.
		level1Workouts = new ArrayList<ExerciseModel>();
		level1Workouts.add(workout_lvl1_audiovideo);
		level1Workouts.add(workout_lvl1_audio);

		level2Workouts = new ArrayList<ExerciseModel>();
		level2Workouts.add(workout_lvl2_audiovideo);
		level2Workouts.add(workout_lvl2_audio);

		level3Workouts = new ArrayList<ExerciseModel>();
		level3Workouts.add(workout_lvl3_audiovideo);
		level3Workouts.add(workout_lvl3_audio);
	}

	/**
	 * Searches level1Exercises, level2Exercises and level3Exercises, then the three workout lists,
	 * and returns on the first equal local name. For example, "ex_id_15.mp4" is found in
	 * level1Exercises even though the same object is also in level2Exercises, while
	 * "workout_lvl2_audio.mp3" misses all three exercise lists and is found in level2Workouts.
	 */
	public ExerciseModel getExerciseByLocalFileName(String paramLocalFileName) {
		for (ExerciseModel em : level1Exercises) {

			// The test calls equals on the entry's stored name with the argument, so the match is
			// exact; "EX_ID_1.MP4" does not find ex_id_1.
			if (em.eLocalVideoName.equals(paramLocalFileName)) {
				return em;
			}
		}

		for (ExerciseModel em : level2Exercises) {

			if (em.eLocalVideoName.equals(paramLocalFileName)) {
				return em;
			}
		}

		for (ExerciseModel em : level3Exercises) {

			if (em.eLocalVideoName.equals(paramLocalFileName)) {
				return em;
			}
		}

		// Workout lists are searched only after all three exercise lists have been checked.
		for (ExerciseModel em : level1Workouts) {

			if (em.eLocalVideoName.equals(paramLocalFileName)) {
				return em;
			}
		}

		for (ExerciseModel em : level2Workouts) {

			if (em.eLocalVideoName.equals(paramLocalFileName)) {
				return em;
			}
		}

		for (ExerciseModel em : level3Workouts) {

			if (em.eLocalVideoName.equals(paramLocalFileName)) {
				return em;
			}
		}

		// Reached only when no entry in any of the six lists has the given name, so callers must
		// handle a null result.
		return null;
	}
}
