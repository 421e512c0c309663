/*
 * Runs a life-simulation round from four JSON asset configs that loadConfig hands to DataStore,
 * TalentManager, EventRules and ProgressTracker. restart seeds dataStore from the chosen start
 * data, clears talent trigger counts and applies the stored talents. Each later getTrajectory call
 * takes the next age entry, applies talents, then a weighted-random event chain, and checks
 * achievements. dataStore and triggerCounts are the state shared across these calls. The companion
 * holds the lazy singleton and helpers for Gson maps, talent item backgrounds and weighted
 * picking.
 */
package com.calsalix.lib_restart

import android.util.Log
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.calsalix.lib_restart.utils.GsonManager
import com.calsalix.lib_restart.utils.ParseUtils
import java.io.BufferedReader
import java.io.InputStreamReader

class LifeManager {
    val propertyPoints: HashMap<Int, Int> = HashMap()

    val talentManager = TalentManager()
    val dataStore = DataStore()
    val eventRules = EventRules()
    val progressTracker = ProgressTracker()

    /**
     * When no callback is set, showFragment does nothing and isRestartTakenOver reports false.
     */
    private var callback: LifeCallback? = null

    fun setCallback(callback: LifeCallback) {
        this.callback = callback
    }

    fun removeCallback() {
        callback = null
    }

    fun showFragment(fragment: Fragment) {
        callback?.onRestart(fragment)
    }

    val isRestartTakenOver: Boolean
        get() = callback?.onRestartRequest() ?: false

    /**
     * Reads assets/<fileName>.json as UTF-8 and joins its lines with no separator before parsing.
     * Reading stops at the first empty line, so the JSON must have no blank lines. Exceptions are
     * only printed, and whatever was read so far is still parsed.
     */
    private fun loadJson(fileName: String): LinkedTreeMap<String, Any?> {
        val assetManager = LifeViewModel.getAppContext().assets //获取assets资源管理器
        val content = StringBuilder()
        //通过管理器打开文件并读取
        try {
            val reader = BufferedReader(InputStreamReader(assetManager.open("$fileName.json"), "utf-8"))
            do {
                val line: String? = reader.readLine()
                if (!line.isNullOrEmpty()) {
                    content.append(line)
                }
            } while (!line.isNullOrEmpty())
            reader.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The cast relies on Gson building a LinkedTreeMap for a map with String keys.
        return GsonManager.instance.fromJson(
            content.toString(),
            TypeToken.getParameterized(
                MutableMap::class.java,
                String::class.java,
                Any::class.java
            ).type
        ) as LinkedTreeMap<String, Any?>
    }

    /**
     * Loads the age, talents, events and achievement assets in that order, each into its own
     * store.
     */
    fun loadConfig() {
        //配置age入口
        dataStore.initAge(loadJson("age"))
        //加载天赋池
        talentManager.initTalents(loadJson("talents"))
        //加载随机事件相关配置数据
        eventRules.initEvents(loadJson("events"))
        //加载成就相关配置数据
        progressTracker.initAchievements(loadJson("achievement"))
    }

    /**
     * Talents run before the event is picked, so their effects can change which events are
     * eligible. isEnd is read after the chain, so it reflects the chain's effects.
     */
    fun getTrajectory(): Trajectory {
        val startMap = dataStore.nextAge()
        //初始年龄
        val age = startMap["age"] as Int
        //随机事件组列表
        val eventGrpList = startMap["event"] as ArrayList<ArrayList<Double>>
        //应用所选天赋
        val tltRecordList = applyTalents(startMap["talent"] as ArrayList<Int>)
        //过滤事件组：获取事件链：筛选匹配
        val eventId = filterAndPickEvent(eventGrpList)
        // The picked id starts a chain that may pull in further events through next.
        val evtRecordList = buildEventChain(eventId)
        //是否结束
        val isEnd = dataStore.isEnd()
        //经历序列：事件链
        val records = ArrayList<Any>()
        // Talent records always come before event records in the result.
        records.addAll(tltRecordList)
        records.addAll(evtRecordList)
        //开始应用应用成就
        progressTracker.achieve("TRAJECTORY", dataStore)
        return Trajectory(age, records, isEnd)
    }

    /**
     * 递归构建事件链：
     * 从指定 id 开始，沿 next 跳转，直到 next 为空
     * 链表结构:
     * 事件A → 事件B → 事件C → ...
     */
    private fun buildEventChain(evtId: Int): ArrayList<EventRecord> {
        // Each event's effect is applied before its next event is resolved, so later events see
        // earlier effects. For example, if A has next B and B has no next, the result is [A, B].
        val event = eventRules.doEvent(evtId, dataStore)
        val nextEvtId = if (event.containsKey("next")) event["next"] as Int else null
        val postEvent = if (event.containsKey("postEvent")) event["postEvent"].toString() else null
        val effect = event["effect"] as LinkedTreeMap<Any, Any>
        val desc = event["desc"] as String
        //应用事件效果
        dataStore.change("EVT", evtId)
        // The event id goes into dataStore under EVT before the effect is applied.
        dataStore.applyEffect(effect)
        //定义事件节点
        val evtRecord = EventRecord("EVT", desc, postEvent)
        //继续查找后续事件
        return if (nextEvtId != null) {
            val evtRecordList = buildEventChain(nextEvtId)
            // Prepending keeps the list in chain order, starting from the first event.
            evtRecordList.add(0, evtRecord)
            evtRecordList
        } else {
            arrayListOf(
                evtRecord
            )
        }
    }

    /**
     * 按规则过滤事件，
     * 然后用 weightRandom() 加权随机抽取一个事件id
     * @param {Array} eventList - 随机事件数据 [[eventId, weight], ...]
     */
    private fun filterAndPickEvent(eventList: ArrayList<ArrayList<Double>>): Int {
        //根据各项关联条件对随机事件group做辅助
        val eligible = ArrayList<ArrayList<Double>>()

        // Each entry is [eventId, weight] with Double values from Gson. Only entries that
        // EventRules.isEligible accepts go on to weightRandom. If none pass, weightRandom gets an
        // empty list and throws.
        eventList.forEach {
            val evtId = ParseUtils.toInt(it[0])

            if (eventRules.isEligible(evtId, dataStore)) eligible.add(it)
        }

        return weightRandom(eligible)
    }

    /**
     * 应用天赋，修改数据
     */
    private fun applyTalents(talentIds: ArrayList<Int>?): ArrayList<TalentRecord> {
        // restart passes null, which leaves the stored TLT list as it is. getTrajectory passes the
        // age entry's talent ids to dataStore.change.
        talentIds?.let {
            dataStore.change("TLT", it)
        }
        val talentRecords = ArrayList<TalentRecord>()
        val tltIds =
            (dataStore.getData()["TLT"]!! as ArrayList<String>)

        val triggerableIds = ArrayList<String>()

        // Trigger limits are checked before any talent fires, so each talent fires at most once
        // per call. For example, with maxTriggers 1, a talent fires on the first call and is
        // skipped after that.
        tltIds.forEach {
            if (this.getTriggerCount(it) < talentManager.getTalent(it).maxTriggers) {
                triggerableIds.add(it)
            }
        }

        triggerableIds.forEach {
            Log.d(TAG, "doTalent: $it")
            // A null result skips the talent, with no count, no record and no effect.
            val talent = talentManager.doTalent(ParseUtils.toInt(it), dataStore)
                ?: return@forEach

            // Counted only when doTalent returns a talent. restart clears the counts.
            triggerCounts[it] = getTriggerCount(it) + 1

            talentRecords.add(
                TalentRecord(
                    "TLT",
                    talent.name,
                    talent.description,
                    talent.grade
                )
            )
            // A talent with an empty effect is still recorded but changes no data.
            if (talent.effect.isEmpty()) return@forEach
            //应用天赋效果
            dataStore.applyEffect(talent.effect)
        }
        return talentRecords
    }

    /**
     * Counts how often each talent id has fired. It is keyed by the TLT string id, lives across
     * getTrajectory calls and is cleared only by restart.
     */
    private val triggerCounts: HashMap<String, Int> = HashMap()

    private fun getTriggerCount(talentId: String): Int {
        return triggerCounts[talentId] ?: 0
    }

    /**
     * Each read first runs the SUMMARY achievement check, then returns the stored H-prefixed
     * values and SUM as Ints.
     */
    val summary: HashMap<String, Int>
        get() {
            //成就汇总
            progressTracker.achieve("SUMMARY", dataStore)
            return hashMapOf(
                "AGE" to ParseUtils.toInt(dataStore.get("HAGE")),
                "CHR" to ParseUtils.toInt(dataStore.get("HCHR")),
                "INT" to ParseUtils.toInt(dataStore.get("HINT")),
                "STR" to ParseUtils.toInt(dataStore.get("HSTR")),
                "MNY" to ParseUtils.toInt(dataStore.get("HMNY")),
                "SPR" to ParseUtils.toInt(dataStore.get("HSPR")),
                "SUM" to ParseUtils.toInt(dataStore.get("SUM")),
            )
        }

    /**
     * Order matters here: counts are cleared before applyTalents(null), so stored talents fire
     * from zero. finishRestart and the START achievement check then see their effects. The talent
     * records are discarded.
     */
    fun restart(data: Map<String, Any>) {
        Log.d(TAG, "restart: $data")
        //存储配置、基于起始配置进一步配置
        dataStore.restart(data)
        triggerCounts.clear()
        applyTalents(null)
        //巩固起始属性应用
        dataStore.finishRestart()
        //检测成就
        progressTracker.achieve("START", dataStore)
    }

    fun getSelectedTalent(): String {
        return dataStore.get("EXT").toString()
    }

    fun setSelectedTalent(talentId: String) {
        dataStore.set("EXT", talentId)
    }

    /**
     * Each ACHV entry is a "id,ticks" string. For example, "12,3400" maps id 12 to 3400. An
     * unparsable ticks value becomes 0, and an entry with no comma throws.
     */
    fun getAchievements(): List<Achievement> {
        val storeAchievements = HashMap<Int, Long>()
        (dataStore.get("ACHV") as ArrayList<String>).forEach {
            val achievementId = it.split(",")[0]
            val totalTicks = it.split(",")[1]

            storeAchievements[ParseUtils.toInt(achievementId)] =
                ParseUtils.toLong(totalTicks, 0L)
        }

        Log.d(TAG, "getAchievements: $storeAchievements")

        val allAchievements = progressTracker.listAchievements(dataStore)

        // Achievements with stored ticks come first, earliest ticks first. The rest are ordered by
        // hide and grade in compareByTicks.
        return allAchievements.sortedWith { c1, c2 ->
            compareByTicks(
                c1,
                c2,
                storeAchievements
            )
        }
    }

    /**
     * Has stored ticks beats none. With neither, two entries with hide 1 compare by grade
     * ascending. Otherwise any nonzero hide sorts after, and two zero-hide entries compare by
     * grade.
     */
    private fun compareByTicks(
        c1: Achievement,
        c2: Achievement,
        ticksById: HashMap<Int, Long>
    ): Int {
        val ticks1 = ticksById[c1.id]
        val ticks2 = ticksById[c2.id]

        return when {
            // 两者都有 ticks，按 ticks 升序
            ticks1 != null && ticks2 != null -> ticks1.compareTo(ticks2)
            // 只一个有 ticks，有 ticks 的排前面
            ticks1 != null && ticks2 == null -> -1
            ticks1 == null && ticks2 != null -> 1
            // 两者 ticks 都为空 对比受限值
            else -> {
                if (c1.hide == 1 && c2.hide == 1) {
                    val cmp = c1.grade.compareTo(c2.grade)
                    // cmp is 0 only when the grades are equal, so this branch also yields 0.
                    if (cmp == 0) c2.grade - c1.grade else cmp
                } else {
                    when {
                        c1.hide != 0 -> 1
                        c2.hide != 0 -> -1
                        else -> c1.grade.compareTo(c2.grade)
                    }
                }

            }
        }
    }

    fun getPickedTalentCount(): Int {
        return talentManager.pickedCount()
    }

    companion object {
        private const val TAG = "LifeManager::"

        /**
         * Created on the first getInstance call and shared after that.
         */
        private val instance: Lazy<LifeManager> = lazy { LifeManager() }

        fun getInstance(): LifeManager {
            return instance.value
        }

        /**
         * Returns the value's toString when key is present, so a null value gives "null". It
         * returns an empty string when data is not a LinkedTreeMap or lacks the key.
         */
        fun getString(key: String, data: Any): String {
            if (data is LinkedTreeMap<*, *>) {
                if ((data as LinkedTreeMap<String, Any>).containsKey(key))
                    return (data as LinkedTreeMap<String, Any?>)[key].toString()
            }
            return ""
        }

        /**
         * Returns the stored list itself, not a copy, when it is an ArrayList. Otherwise it
         * returns a new empty list.
         */
        fun getArray(key: String, data: Any): ArrayList<Any> {
            if (data is LinkedTreeMap<*, *>) {
                if ((data as LinkedTreeMap<String, Any>).containsKey(key)) {
                    if ((data as LinkedTreeMap<String, Any?>)[key] is ArrayList<*>) {
                        return (data as LinkedTreeMap<String, Any?>)[key] as ArrayList<Any>
                    }
                }
            }
            return ArrayList<Any>()
        }

        /**
         * Returns the nested map itself when present. Otherwise it returns a new empty
         * LinkedTreeMap.
         */
        fun getObject(key: String, data: Any): LinkedTreeMap<Any, Any> {
            if (data is LinkedTreeMap<*, *>) {
                if ((data as LinkedTreeMap<String, Any>).containsKey(key)) {
                    if ((data as LinkedTreeMap<String, Any?>)[key] is LinkedTreeMap<*, *>) {
                        return (data as LinkedTreeMap<String, Any?>)[key] as LinkedTreeMap<Any, Any>
                    }
                }
            }
            return LinkedTreeMap<Any, Any>()
        }

        /**
         * Only grade 0 depends on selected. Grades 1 to 3 get a fixed drawable, and any other
         * grade leaves the background unchanged.
         */
        fun updateTalentItemBg(view: View, selected: Boolean, grade: Int) {
            Log.d(TAG, "updateTalentItemBg: grade: $grade")

            when (grade) {
                0 ->
                    view.background = ResourcesCompat.getDrawable(
                        view.resources,
                        if (selected) R.drawable.shape_talent_item_selected
                        else R.drawable.shape_talent_item_normal,
                        null
                    )

                1 ->
                    view.background = ResourcesCompat.getDrawable(
                        view.resources,
                        R.drawable.shape_talent_item_grade1,
                        null
                    )


                2 ->
                    view.background = ResourcesCompat.getDrawable(
                        view.resources,
                        R.drawable.shape_talent_item_grade2,
                        null
                    )


                3 ->
                    view.background = ResourcesCompat.getDrawable(
                        view.resources,
                        R.drawable.shape_talent_item_grade3,
                        null
                    )
            }
        }

        /**
         * Subtracts weights in order from r, drawn in [0, total). For [[1,2],[2,3]], total is 5:
         * r=3.1 gives 1.1 after the first entry and -1.9 after the second, so it returns 2. Id 1
         * wins only when r is below 2.
         */
        fun weightRandom(events: ArrayList<ArrayList<Double>>): Int {
            var totalWeight: Double = 0.0
            events.forEach {
                totalWeight += it[1]
            }

            var r: Double = Math.random() * totalWeight
            events.forEach {
                val evtId = ParseUtils.toInt(it[0])
                r -= it[1]
                if (r < 0) return evtId
            }
            Log.e(TAG, "weightRandom: $events", )
            // Reached when no subtraction goes below zero, for example when all weights are 0 and
            // r stays 0. The last entry's id is returned then, and an empty list throws here.
            return ParseUtils.toInt(events[events.size - 1][0])
        }
    }
}
