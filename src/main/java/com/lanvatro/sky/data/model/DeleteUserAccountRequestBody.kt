package com.lanvatro.sky.data.model

/** The account-deletion request body. */
data class DeleteUserAccountRequestBody(val email: String)
