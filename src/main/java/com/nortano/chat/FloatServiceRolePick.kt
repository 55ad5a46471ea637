/*
 * Handles a relationship choice: it updates the contact, keeps the purpose valid for the new
 * relationship, saves, then refreshes the panel.
 */
package com.nortano.chat

/** 关系选择回调：改关系 + 目的不在新关系可选范围时重置为第一项 + 刷详情/清旧结果/提示 */
class FloatServiceRolePick internal constructor(
    private val contact: Contact,
    private val service: FloatService
) : FloatService.OnPick {

    override fun picked(value: String) {
        contact.role = value
        // 换了关系，目的要跟着新关系的可选目的走
        val purposes = Roles.purposes(value)
        // If the new role does not offer the current purpose, the purpose falls back to the first
        // option. An empty list leaves it unchanged.
        if (!purposes.isEmpty() && !purposes.contains(contact.purpose)) {
            contact.purpose = purposes[0]
        }

        Contacts.save(service, contact)
        service.markConfigured(contact.name)
        service.refreshSummary(contact)
        service.clearResults()
        service.toast("关系已改为「" + value + "」")
    }
}
